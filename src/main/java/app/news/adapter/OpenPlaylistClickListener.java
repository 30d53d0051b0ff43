/*
 * Starts YouTubeActivity from the card adapter's context when a playlist card is clicked. It
 * passes the playlist id and thumbnail URL as string extras under the keys PLAYLIST_ID and
 * THUMNAIL_URL, and the activity must read them with that exact spelling.
 */
package app.news.adapter;

import android.content.Intent;
import android.view.View;

import www.ns7.tv.view.YouTubeActivity;

public class OpenPlaylistClickListener implements View.OnClickListener {

    public final PlaylistCardAdapter adapter;
    public final String playlistId;
    public final String thumbnailUrl;

    public OpenPlaylistClickListener(PlaylistCardAdapter adapter, String playlistId, String thumbnailUrl) {
        this.adapter = adapter;
        this.playlistId = playlistId;
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public void onClick(View v) {
        Intent ytIntent = new Intent(adapter.context, YouTubeActivity.class);
        ytIntent.putExtra("PLAYLIST_ID", playlistId);
        ytIntent.putExtra("THUMNAIL_URL", thumbnailUrl);
        adapter.context.startActivity(ytIntent);
    }
}
