/*
 * Stand-in for the YouTube Android Player API's player (no YouTube app here): the members the app
 * calls. YouTubePlayerView gives the stand-in player.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void loadVideo(String videoId, int timeMillis);

    int getCurrentTimeMillis();

    int getDurationMillis();

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
