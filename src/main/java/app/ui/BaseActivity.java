/*
 * Common activity base that gives subclasses static access to the shared AppDataManager; its
 * onCreate only defers to AppCompatActivity.
 */
package app.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import www.ns7.tv.controller.AppDataManager;

public class BaseActivity extends AppCompatActivity {

    public static AppDataManager getDataManager() {
        return AppDataManager.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
