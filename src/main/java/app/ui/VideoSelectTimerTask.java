package app.ui;

import java.util.TimerTask;

import www.ns7.tv.view.YouTubeActivity;
import www.ns7.tv.view.YouTubeActivity.PlaylistController;

public class VideoSelectTimerTask extends TimerTask
{
    public final PlaylistController owner;

    public VideoSelectTimerTask(PlaylistController owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // Runs on the Timer thread. Posting hands runnable to the handler's thread, where it runs.
        YouTubeActivity activity = owner.activity;
        activity.mHandler.post(activity.runnable);
    }
}
