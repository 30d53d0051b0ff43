/*
 * Opens the local SQLite database at version 5 and creates three tables on first use: favourite
 * stories stored as text columns, notification rows keyed by an integer ID, and a table that holds
 * only notification IDs. Raising the version number passed to the super constructor is what makes
 * the platform call onUpgrade on existing installs.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 *
 * Offline database for favourites, notifications and notification ids
 * News7Data --- FAVOURITES, NOTIFICATIONS, NOTIFICATION_IDS

 */
public class NewsDatabaseHelper extends SQLiteOpenHelper {

    public NewsDatabaseHelper(Context context) {
        super(context, "News7Data",/*db name*/null,5/*db version*/);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE FAVOURITES( TITLE TEXT, LINK TEXT, POST TEXT, NEWS TEXT, ID  TEXT, TAG TEXT, IMAGE_URL TEXT, IMAGE_URL1 TEXT, VIDEO_URL TEXT)");
        db.execSQL("CREATE TABLE NOTIFICATIONS( ID INTEGER PRIMARY KEY, status TEXT, POST TEXT, NEW_OR_CLEARED TEXT )");
        db.execSQL("CREATE TABLE NOTIFICATION_IDS( ID INTEGER PRIMARY KEY )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops all three tables and recreates them empty, so saved favourites
        // and notification rows do not survive an upgrade. Dropping before calling onCreate is
        // required because CREATE TABLE without IF NOT EXISTS would fail on a table that still
        // exists.
        db.execSQL("DROP TABLE IF EXISTS FAVOURITES");
        db.execSQL("DROP TABLE IF EXISTS NOTIFICATIONS");
        db.execSQL("DROP TABLE IF EXISTS NOTIFICATION_IDS");
        onCreate(db);
    }
}
