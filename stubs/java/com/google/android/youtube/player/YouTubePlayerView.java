/*
 * Stand-in for the YouTube Android Player API's player view (no YouTube app or renderer here). It
 * fetches and draws nothing: a dark box whose player is a clock. loadVideo(id, startMillis) starts
 * the clock at startMillis; getCurrentTimeMillis() adds the time played since, up to the clip
 * length; getDurationMillis() is the stand-in's fixed clip length, CLIP_MILLIS.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public static final int CLIP_MILLIS = 600000;

    private YouTubePlayer player;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (player == null) {
            player = new ClockPlayer();
        }
        listener.onInitializationSuccess(this, player, false);
    }

    private static class ClockPlayer implements YouTubePlayer {

        private int startMillis;
        private long startedAt;

        @Override
        public void loadVideo(String videoId, int timeMillis) {
            startMillis = timeMillis;
            startedAt = SystemClock.uptimeMillis();
        }

        @Override
        public int getCurrentTimeMillis() {
            return (int) Math.min(CLIP_MILLIS, startMillis + SystemClock.uptimeMillis() - startedAt);
        }

        @Override
        public int getDurationMillis() {
            return CLIP_MILLIS;
        }
    }
}
