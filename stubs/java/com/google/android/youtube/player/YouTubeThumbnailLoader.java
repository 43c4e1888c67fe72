/*
 * Stand-in for the YouTube Android Player API's thumbnail loader (no YouTube app here); the app
 * only declares fields of this type.
 */
package com.google.android.youtube.player;

public interface YouTubeThumbnailLoader {
}
