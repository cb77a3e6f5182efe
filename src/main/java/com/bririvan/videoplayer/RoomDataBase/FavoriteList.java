/*
 * Room entity for the myfavoritelist table. Each private field is a column, and Room reads and
 * writes it through the matching getter and setter. favType decides which list a row belongs to,
 * and FavoriteDao filters and deletes by it; the tests use video, channel, searchchannel and
 * search. Length and view count are stored as strings, not numbers.
 */
package com.bririvan.videoplayer.RoomDataBase;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One stored row of "myfavdb": a favourite video or channel, a search result or a chart song, told
 * apart by favType. The id is generated, so one object added twice gives two rows.
 */
@Entity(tableName = "myfavoritelist")
public class FavoriteList {

    /**
     * Left at 0 before an insert so Room assigns the next id. Delete(FavoriteList) matches rows by
     * this key alone.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String videoID;
    private String videoName;
    private String videoSinger;
    private String videoImg;
    private String favType;
    private String videoLength;
    private String videoViewcount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoSinger() {
        return videoSinger;
    }

    public void setVideoSinger(String videoSinger) {
        this.videoSinger = videoSinger;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public String getFavType() {
        return favType;
    }

    public void setFavType(String favType) {
        this.favType = favType;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public String getVideoViewcount() {
        return videoViewcount;
    }

    public void setVideoViewcount(String videoViewcount) {
        this.videoViewcount = videoViewcount;
    }
}
