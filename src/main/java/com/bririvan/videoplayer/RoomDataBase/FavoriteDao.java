package com.bririvan.videoplayer.RoomDataBase;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

/**
 * Reads and writes the rows of myfavoritelist, selected by favType and videoID.
 */
@Dao
public interface FavoriteDao {

    @Insert
    void addData(FavoriteList favoriteList);

    @Query("SELECT * FROM myfavoritelist WHERE favType = :favType")
    List<FavoriteList> getFavoriteData(String favType);

    /**
     * 1 when a row of that video and type exists, else 0.
     */
    @Query("SELECT EXISTS (SELECT 1 FROM myfavoritelist WHERE videoID = :videoID AND favType = :favType)")
    int isFavorite1(String videoID, String favType);

    @Delete
    void delete(FavoriteList favoriteList);

    @Query("DELETE FROM myfavoritelist WHERE videoID = :videoID AND favType = :favType")
    void deleteByvideoid(String videoID, String favType);

    @Query("DELETE FROM myfavoritelist WHERE favType = :favType")
    void deleteByfavType(String favType);

    @Query("DELETE FROM myfavoritelist")
    void deleteAll();
}
