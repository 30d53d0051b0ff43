/*
 * Opens the detail screen for one favourite row: on a click it stores the adapter's list and this
 * row's position in the data manager, then starts the detail activity, which takes them from
 * there.
 */
package app.news.adapter;

import android.content.Intent;
import android.view.View;

import www.ns7.tv.model.AppCommon;
import www.ns7.tv.view.DetailedNewsActivity;

public class FavouriteClickListener implements View.OnClickListener {
    public final int position;
    public final FavouriteAdapter adapter;
    
    public FavouriteClickListener(FavouriteAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AppCommon.DetailedNewsInfo newsDetails = new AppCommon.DetailedNewsInfo(adapter.items, position, AppCommon.NewsType.FavouriteNews);
        adapter.dataManager.mDetailedNewsInfo = newsDetails;
        Intent intent = new Intent(adapter.context, DetailedNewsActivity.class);
        adapter.context.startActivity(intent);
    }
}
