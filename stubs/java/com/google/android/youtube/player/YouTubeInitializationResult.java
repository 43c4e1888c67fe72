/*
 * Stand-in for the YouTube Android Player API's initialization failure reasons (no YouTube app
 * here). The stand-in player always initializes.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
