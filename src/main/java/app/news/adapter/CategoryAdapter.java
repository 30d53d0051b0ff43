/*
 * Feeds a list of strings to a spinner using the platform's stock item and drop-down row layouts.
 */
package app.news.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner adapter over the upload form's category names.
 */
public class CategoryAdapter extends ArrayAdapter<String> {

    public CategoryAdapter(Context context, List<String> categories) {
        super(context, android.R.layout.simple_spinner_item, categories);
        // Without this call the open drop-down would reuse the closed item layout.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
