/*
 * Holds a chart song's title and singer together with a video id. Title and singer are fixed at
 * construction, while setVideoID can replace the id later.
 */
package com.bririvan.videoplayer.model;

/**
 * A chart song and the video found for it.
 */
public class Songs {

    private String songTitle;
    private String singer;
    private String videoID;

    public Songs(String songTitle, String singer, String videoID) {
        this.songTitle = songTitle;
        this.singer = singer;
        this.videoID = videoID;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public String getSinger() {
        return singer;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }
}
