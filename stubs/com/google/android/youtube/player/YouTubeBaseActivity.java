package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Stand-in for the YouTube Android Player API, which is not served: the activity that hosts a
 * YouTubePlayerView, here a plain Activity.
 */
public class YouTubeBaseActivity extends Activity {
}
