/*
 * Click handler bound to one card position: on click it reads that card's video URL from the
 * adapter's list and starts VideoNewsYouTubeActivity with it as the "video" extra.
 */
package app.news.adapter;

import android.content.Intent;
import android.view.View;

import www.ns7.tv.view.VideoNewsYouTubeActivity;

/**
 * Opens the player screen on the video link of the card at position.
 */
public class VideoClickListener implements View.OnClickListener {
    public final NewsAdapter adapter;
    public final int position;

    public VideoClickListener(NewsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, VideoNewsYouTubeActivity.class);
        // String.valueOf turns a null URL into the text "null".
        intent.putExtra("video", String.valueOf(adapter.NewsList.get(position).getVideoUrl()));
        adapter.context.startActivity(intent);
    }
}
