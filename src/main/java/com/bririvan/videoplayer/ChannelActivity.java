/*
 * Shows the user's saved favorites of one type, in a language chosen by the caller. The favorite
 * type and a language code arrive as intent extras. The code opens the Room database "myfavdb"
 * into a static field, closing any earlier instance first, and queries the rows of that type. Rows
 * of type "searchchannel" are listed through ChannelAdapter and any other type through
 * FavChannelAdapter; an empty result shows a text view instead. The options menu titles follow the
 * language code, Exit asks for confirmation before closing the task, and both Home and Back start
 * MainActivity.
 */
package com.bririvan.videoplayer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.bririvan.videoplayer.RoomDataBase.FavoriteDatabase;
import com.bririvan.videoplayer.RoomDataBase.FavoriteList;

import java.util.List;

public class ChannelActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private TextView noFavtsTV;
    private String mFavType, sTExit, sMExit;
    public static FavoriteDatabase favoriteDatabase;
    private int mLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);

        //receive favourite type and language from the intent
        Intent i = getIntent();
        // The caller must supply an extras bundle holding M_FAVTYPE and M_LANG; with no extras, b
        // is null and the next lookups throw. A missing M_LANG reads as 0, which selects the
        // English texts.
        Bundle b = i.getExtras();
        mFavType = b.getString("M_FAVTYPE");
        mLanguage = b.getInt("M_LANG");

        // Only codes 0 to 3 set exit texts here. Any other code leaves sTExit and sMExit null.
        if (mLanguage == 0) {
            sTExit = "Quit this APP?";
            sMExit = "Do you really want to Exit?";
        } else if (mLanguage == 1) {
            sTExit = "離開APP？";
            sMExit = "您真的要離開？";
        } else if (mLanguage == 2) {
            sTExit = "앱 나가기？";
            sMExit = "정말 떠나고 싶니?？";
        } else if (mLanguage == 3) {
            sTExit = "このアプリを終了？";
            sMExit = "このアプリを実際に終了したいですか？";
        }

        recyclerView = findViewById(R.id.recycler_view1);
        noFavtsTV = findViewById(R.id.no_favt_text1);

        // favoriteDatabase is static, so a new ChannelActivity closes the instance left by an
        // earlier one before replacing it.
        if (favoriteDatabase != null) {
            favoriteDatabase.close();
        }
        // allowMainThreadQueries lets fetchData run its query synchronously on the UI thread;
        // without it Room throws on main-thread access.
        favoriteDatabase = Room.databaseBuilder(getApplicationContext(), FavoriteDatabase.class, "myfavdb")
                .allowMainThreadQueries().build();

        // Runs last because it needs both the database and the two views set up above.
        fetchData();
    }

    private void fetchData() {
        List<FavoriteList> storyList = favoriteDatabase.favoriteDao().getFavoriteData(mFavType);
        // A null or empty result takes the else branch and shows the no-favorites text instead of
        // the list.
        if (storyList != null && storyList.size() > 0) {
            showNoFavtText(false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            // Rows of type "searchchannel" get ChannelAdapter, which opens SearchResult with the
            // row's ID. Every other type gets FavChannelAdapter.
            if (mFavType.equals("searchchannel")) {
                recyclerView.setAdapter(new ChannelAdapter(storyList, this));
            } else {
                recyclerView.setAdapter(new FavChannelAdapter(storyList, this));
            }
        } else {
            showNoFavtText(true);
        }
    }

    private void showNoFavtText(boolean show) {
        // Exactly one of the two views is visible at a time: show=true displays the text and hides
        // the list.
        noFavtsTV.setVisibility(show ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fav_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    // Home
    public void onBackPressed() {
        // super is not called, so Back does not finish this activity. Instead it starts
        // MainActivity on top of it.
        Intent intent = new Intent();
        intent.setClass(ChannelActivity.this, MainActivity.class);
        startActivity(intent);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) { // set menu titles for the language
        // Titles are set every time the menu is prepared. For codes outside 0 to 3, the items keep
        // the titles inflated from fav_menu.
        MenuItem myMoveHome = menu.findItem(R.id.menuItemHome);
        MenuItem myMoveExit = menu.findItem(R.id.menuItemExit);


        if (mLanguage == 0) {
            myMoveHome.setTitle("Back To Home");
            myMoveExit.setTitle("Exit this APP?");

        } else if (mLanguage == 1) {

            myMoveHome.setTitle("回首頁");
            myMoveExit.setTitle("離開此APP？");

        } else if (mLanguage == 2) {

            myMoveHome.setTitle("홈페이지");
            myMoveExit.setTitle("이 앱을 종료하십시오？");
        } else if (mLanguage == 3) {

            myMoveHome.setTitle("ホームページ");
            myMoveExit.setTitle("このアプリを終了？");
        }
        return super.onPrepareOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {

            case R.id.menuItemExit:


                // setCancelable(false) stops Back and outside touches from dismissing the dialog,
                // so the user must press Yes or No.
                new AlertDialog.Builder(this)
                        .setTitle(sTExit) // 標題
                        .setMessage(sMExit) // 內容
                        .setCancelable(false)
                        .setIcon(android.R.drawable.star_big_on) // 亮星圖示
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // finishAffinity closes this activity and the activities below it
                                // in the task that share its affinity.
                                finishAffinity();

                            }
                        })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    // No has no action of its own; the dialog just dismisses.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                        .show();
                // Returning true marks the Exit item as handled.
                return true;
            case R.id.menuItemHome:

                // Home starts MainActivity with an explicit intent, the same as Back.
                Intent intentSet = new Intent();
                intentSet.setClass(ChannelActivity.this, MainActivity.class);

                startActivity(intentSet);
                return true;


            // Items other than Exit and Home go to the default handling.
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }


}
