/*
 * Holds the YouTube API key string as a shared constant.
 */
package com.bririvan.videoplayer;

public class ApiKey {

    public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";


}
