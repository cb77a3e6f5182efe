package com.bririvan.videoplayer.RoomDataBase;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * The Room database "myfavdb" that every screen opens by name.
 */
@Database(entities = {FavoriteList.class}, version = 1, exportSchema = false)
public abstract class FavoriteDatabase extends RoomDatabase {

    public abstract FavoriteDao favoriteDao();
}
