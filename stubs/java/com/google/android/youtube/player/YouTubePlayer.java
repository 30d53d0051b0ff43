// Stand-in for the YouTube Android player: the player interface; getVideoId is the stand-in's own getter for tests.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    enum PlayerStyle { MINIMAL, CHROMELESS }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    void loadVideo(String videoId);

    void play();

    void pause();

    boolean isPlaying();

    void release();

    void setPlayerStyle(PlayerStyle style);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setOnFullscreenListener(OnFullscreenListener listener);

    /** The id last given to loadVideo, or null. */
    String getVideoId();
}
