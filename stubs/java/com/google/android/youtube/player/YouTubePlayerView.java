// Stand-in for the YouTube Android player: YouTubePlayerView; initialize posts onInitializationSuccess with a local player that records the video and its play/pause state.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocalPlayer player;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof YouTubeBaseActivity)) c = ((ContextWrapper) c).getBaseContext();
        if (!(c instanceof YouTubeBaseActivity)) {
            throw new IllegalStateException("A YouTubePlayerView can only be created with an Activity which extends YouTubeBaseActivity as its context.");
        }
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (listener == null) throw new IllegalArgumentException("listener cannot be null");
        if (developerKey == null || developerKey.isEmpty()) {
            main.post(() -> listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID));
            return;
        }
        // A second initialize hands back the same player unless it was released.
        if (player == null || player.released) player = new LocalPlayer(main);
        LocalPlayer p = player;
        main.post(() -> {
            if (!p.released) listener.onInitializationSuccess(this, p, false);
        });
    }

    private static final class LocalPlayer implements YouTubePlayer {
        private final Handler main;
        private String videoId;
        private boolean playing;
        private boolean released;
        private PlaybackEventListener playbackListener;

        LocalPlayer(Handler main) {
            this.main = main;
        }

        private void checkReleased() {
            if (released) throw new IllegalStateException("This YouTubePlayer has been released");
        }

        /** Events arrive later on the main thread, as from the real player, so a listener set after the call still hears them. */
        private void report(boolean nowPlaying) {
            main.post(() -> {
                PlaybackEventListener l = playbackListener;
                if (released || l == null) return;
                if (nowPlaying) l.onPlaying();
                else l.onPaused();
            });
        }

        @Override
        public void loadVideo(String id) {
            // Loads nothing in this stub, unlike the YouTube player: the id is kept, and only the
            // playing flag and an onPlaying report follow.
            checkReleased();
            if (id == null) throw new IllegalArgumentException("videoId cannot be null");
            videoId = id;
            playing = true;
            report(true);
        }

        @Override
        public void play() {
            checkReleased();
            if (videoId != null && !playing) {
                playing = true;
                report(true);
            }
        }

        @Override
        public void pause() {
            checkReleased();
            if (playing) {
                playing = false;
                report(false);
            }
        }

        @Override
        public boolean isPlaying() {
            return playing && !released;
        }

        @Override
        public void release() {
            released = true;
            playing = false;
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            // The style is ignored in this stub, while the YouTube player changes its controls to
            // match it.
            checkReleased();
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            checkReleased();
            playbackListener = listener;
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            // The listener is dropped, so no fullscreen change is ever reported here, unlike the
            // YouTube player.
            checkReleased();
        }

        @Override
        public String getVideoId() {
            return videoId;
        }
    }
}
