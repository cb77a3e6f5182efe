package com.bririvan.videoplayer.model;

import com.google.api.services.youtube.model.Video;

import java.util.ArrayList;

/**
 * The videos of one playlist, in the order its pages arrive, with the token of the next page (null
 * before the first page and after the last).
 */
public class PlaylistVideos extends ArrayList<Video> {

    public final String playlistId;
    private String mNextPageToken;

    public PlaylistVideos(String playlistId) {
        this.playlistId = playlistId;
    }

    public String getNextPageToken() {
        return mNextPageToken;
    }

    public void setNextPageToken(String nextPageToken) {
        mNextPageToken = nextPageToken;
    }
}
