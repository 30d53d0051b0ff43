package app.ui;

import android.util.Log;

import www.ns7.tv.view.YouTubeActivity;
import www.ns7.tv.view.YouTubeActivity.PlaylistController;

public class VideoLoadRunnable implements Runnable {
    public final PlaylistController owner;
    public final int position;

    public VideoLoadRunnable(PlaylistController owner, int position)
    {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        // This log also increments activity.loadCount, so removing or moving it changes that
        // counter.
        Log.e(YouTubeActivity.TAG, "run: YouTubeRunnable-->" + (owner.activity.loadCount++));
        try {
            // The item comes from this runnable's own position. An
            // out-of-range index is caught and only logged.
            owner.activity.videoId = owner.activity.playlistItems.get(position).getInnerVideoId();
            owner.activity.videoTitle = owner.activity.playlistItems.get(position).getInnerTitle();

            owner.activity.titleText.setText(owner.activity.videoTitle);

            if(owner.activity.player != null) {
                if (owner.activity.videoId != null) {
                    try {
                        owner.activity.player.loadVideo(owner.activity.videoId);
                    } catch (Exception ex) {
                        Log.e(YouTubeActivity.TAG, ex.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            Log.e(YouTubeActivity.TAG, e.getMessage());
        }
    }
}
