/*
 * Shows favourite items in a RecyclerView, each with its name and a Picasso-loaded image, from a
 * list held by reference, so removals here also change the caller's list. Tapping a row's button
 * deletes that entry from the Room database "myfavdb" and then removes the row. Tapping the image
 * or the name opens DefaultCustomUiActivity with the entry's video id, ShowFavouriteList.mPlay and
 * its fav type as extras.
 */
package com.bririvan.videoplayer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.bririvan.videoplayer.RoomDataBase.FavoriteDatabase;
import com.bririvan.videoplayer.RoomDataBase.FavoriteList;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FavAdapter extends RecyclerView.Adapter<FavAdapter.ViewHolder> {
    private List<FavoriteList> storyList;
    /**
     * Static, so every FavAdapter instance shares one handle, which each delete click replaces.
     */
    public static FavoriteDatabase favoriteDatabase;
    private Context context;

    public FavAdapter(List<FavoriteList> storyList , Context context) {
        this.context = context;
        this.storyList = storyList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's layout params take effect.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fav_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.favTextView.setText(storyList.get(position).getVideoName());

        // The placeholder is shown while the image loads.
        Picasso.get()
                .load(storyList.get(position).getVideoImg())
                .placeholder(R.drawable.video_placeholder)
                .into(holder.favImageView);

    }

    @Override
    public int getItemCount() {
        return storyList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView favTextView;
        Button favBtn;
        ImageView favImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            favTextView = itemView.findViewById(R.id.favTextView);
            favBtn = itemView.findViewById(R.id.favBtn);
            favImageView = itemView.findViewById(R.id.favImageView);

            favBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it reflects rows already removed
                    // above this one. A second tap while the row is animating out finds no
                    // position, since the row is already removed.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    FavoriteList favoriteList = storyList.get(position);
                    // A Room handle to "myfavdb" is built on every click and stored in the static
                    // field, once the previous one is closed. allowMainThreadQueries lets the
                    // delete run on the UI thread.
                    if (favoriteDatabase != null) {
                        favoriteDatabase.close();
                    }
                    favoriteDatabase = Room.databaseBuilder(context,
                            FavoriteDatabase.class, "myfavdb").allowMainThreadQueries().build();
                    favoriteDatabase.favoriteDao().delete(favoriteList);


                    removeItem(position);


                }
            });

            favImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it points at the row's current index
                    // after any earlier removals.
                    int position = getAdapterPosition();
                    FavoriteList favoriteList = storyList.get(position);
                    Intent mIntent = new Intent(context,DefaultCustomUiActivity.class);
                    Bundle mBundle = new Bundle();
                    // DefaultCustomUiActivity reads "M_VIDEOID" in onReady to choose the video.
                    mBundle.putString("M_VIDEOID",  favoriteList.getVideoID());
                    mBundle.putString("M_PLAY", ShowFavouriteList.mPlay);
                    mBundle.putString("M_FAVTYPE", favoriteList.getFavType());
                    mIntent.putExtras(mBundle);
                    context.startActivity(mIntent);
                }
            });

            favTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    FavoriteList favoriteList = storyList.get(position);
                    Intent mIntent = new Intent(context,DefaultCustomUiActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("M_VIDEOID",  favoriteList.getVideoID());
                    mBundle.putString("M_PLAY", ShowFavouriteList.mPlay);
                    mBundle.putString("M_FAVTYPE", favoriteList.getFavType());
                    mIntent.putExtras(mBundle);
                    context.startActivity(mIntent);
                }
            });


        }
    }
    private void removeItem(int position) {

        // The list is shrunk before notifying, so RecyclerView sees the new size. Example: with 5
        // rows and position 1 removed, the size becomes 4 and rows 1 to 3 (count 3) are rebound so
        // their positions update.
        storyList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, storyList.size() - position);

    }
}
