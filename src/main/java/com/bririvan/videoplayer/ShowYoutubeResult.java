/*
 * Lists stored search results from the Room favourites database and hides a frame that belongs to
 * whichever activity launched this one. onCreate takes the language index from shared preferences
 * and the result type from the intent extras. It then sets the exit dialog strings, picks and
 * hides the caller's static frame, reopens the shared database and calls fetchData. fetchData
 * always reads rows of type search and binds them through YoutubeResultAdapter or
 * ChannelResultAdapter, depending on the type. The options menu offers home, back and an exit
 * confirmation in the chosen language.
 */
package com.bririvan.videoplayer;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.bririvan.videoplayer.RoomDataBase.FavoriteDatabase;
import com.bririvan.videoplayer.RoomDataBase.FavoriteList;

import java.util.List;

public class ShowYoutubeResult extends AppCompatActivity {

    private RecyclerView recyclerView;
    private TextView noResultsTV;
    private String mFavType,mTitle,mVideoId,mImgUrl;
    /**
     * A static handle separate from the one in ShowFavouriteList, though both open the same
     * myfavdb file; onCreate closes a handle left by an earlier instance before opening a new one.
     */
    public static FavoriteDatabase favoriteDatabase;
    private YoutubeFragment mYoutubeFragment;
    private FrameLayout mframe2;
    private int mLanguage;
    private String sTExit,sMExit;
    private String TAG = "ShowYoutubeResult";
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_youtube_result);
        // The language comes from the APP_RESULT preferences rather than from the intent; 0 is
        // used when APP_LANG was never stored.
        sp = getSharedPreferences("APP_RESULT",MODE_PRIVATE);
        mLanguage = sp.getInt("APP_LANG",0);

        // Extras are required: mFavType is dereferenced below, so a missing M_FAVTYPE throws.
        Bundle mBundle1= this.getIntent().getExtras();
        mFavType = mBundle1.getString("M_FAVTYPE");
        mTitle = mBundle1.getString("M_TITLE");
        mVideoId = mBundle1.getString("M_VID");
        mImgUrl = mBundle1.getString("M_JPG");



        if(mLanguage==0)
        {
            sTExit = "Quit this APP?";
            sMExit = "Do you really want to Exit?";
        }
        else if(mLanguage==1)
        {
            sTExit = "離開APP？";
            sMExit = "您真的要離開？";
        }
        else if(mLanguage==2)
        {
            sTExit = "이 앱을 종료하십시오？";
            sMExit = "이 앱을 실제로 종료하고 싶습니까?";
        }
        else if(mLanguage==3)
        {
            sTExit = "このアプリを終了？";
            sMExit = "このアプリを実際に終了したいですか？";
        }

        recyclerView = findViewById(R.id.youtube_result_recycler_view);
        noResultsTV = findViewById(R.id.no_result_text);


        // The value of mFavType chooses which caller's static frame to hide, and that frame must
        // already be set or setVisibility throws. For url the type is rewritten to search, so
        // fetchData later binds YoutubeResultAdapter just as it does for search. Any other value
        // hides the channel frame and leads to ChannelResultAdapter.
        if(mFavType.equals("search"))
        {
            mframe2 = SearchActivity.mframe;
        }
        else if(mFavType.equals("url"))
        {
            mFavType="search";
            mframe2 = PlayUrlActivity.mframe1;
        }
        else {
            mframe2 = CreateChannelActivity.mframe1;
        }
        // INVISIBLE hides the frame but keeps its space in the caller's layout.
        mframe2.setVisibility(View.INVISIBLE);



        if (favoriteDatabase != null) {
            favoriteDatabase.close();
        }
        // Main-thread queries are allowed so fetchData can read synchronously from onCreate.
        favoriteDatabase = Room.databaseBuilder(getApplicationContext(),
                FavoriteDatabase.class, "myfavdb").allowMainThreadQueries().build();

        fetchData();


    }


    private void fetchData() {
        // The query type is fixed to search whatever mFavType holds; only the adapter choice below
        // depends on it. Example: launched with url, mFavType is now search, so the rows go to
        // YoutubeResultAdapter; launched with any type other than search or url, the same search
        // rows go to ChannelResultAdapter.
        List<FavoriteList> favoriteLists = favoriteDatabase.favoriteDao().getFavoriteData("search");
        if (favoriteLists != null && favoriteLists.size() > 0) {
            showNoResultText(false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            if(mFavType.equals("search")){
                YoutubeResultAdapter yt = new YoutubeResultAdapter(ShowYoutubeResult.this,favoriteLists);
                recyclerView.setAdapter(yt);
            }
            else{
                ChannelResultAdapter yt = new ChannelResultAdapter(ShowYoutubeResult.this,favoriteLists);
                recyclerView.setAdapter(yt);
            }
        } else {
            showNoResultText(true);
        }
    }

    /**
     * True shows the no-results text and removes the list from layout; false does the opposite.
     */
    private void showNoResultText(boolean value) {
        noResultsTV.setVisibility(value ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(value ? View.GONE : View.VISIBLE);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.you_tube, menu);

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        MenuItem mHomeItem = menu.findItem(R.id.menuItemHome);
        MenuItem mBackItem = menu.findItem(R.id.menuItemBack);
        MenuItem mExitItem = menu.findItem(R.id.menuItemExit);

        // Each index from 0 to 3 sets all three titles; other values keep the titles from the
        // inflated you_tube menu.
        if(mLanguage==0)
        {
            mHomeItem.setTitle("Back To Home");
            mBackItem.setTitle("Back");
            mExitItem.setTitle("Exit this APP?");
        }
        else if(mLanguage==1)
        {
            mHomeItem.setTitle("回首頁");
            mBackItem.setTitle("回上頁");
            mExitItem.setTitle("離開此APP？");
        }
        else if(mLanguage==2)
        {
            mHomeItem.setTitle("홈페이지");
            mBackItem.setTitle("이전 페이지로 돌아가기");
            mExitItem.setTitle("이 앱을 종료하십시오？");
        }
        else if(mLanguage==3)
        {
            mHomeItem.setTitle("ホームページ");
            mBackItem.setTitle("前のページに戻る");
            mExitItem.setTitle("このアプリを終了？");
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuItemHome:
                Intent intent = new Intent();
                intent.setClass(ShowYoutubeResult.this, MainActivity.class);
                startActivity(intent);
                return true;
            case R.id.menuItemBack:
                // Back finishes only this activity, unlike Home, which starts MainActivity and
                // leaves this one running.
                finish();
                return true;
            case R.id.menuItemExit:

                // Not cancelable, so only a button closes it. Yes calls finishAffinity to close
                // this task's activities that share the affinity, and No only dismisses.
                new AlertDialog.Builder(ShowYoutubeResult.this)
                        .setTitle(sTExit)//title
                        .setMessage(sMExit)//message
                        .setCancelable(false)
                        .setIcon(android.R.drawable.star_big_on)//set icon
                        .setPositiveButton("Yes",new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog,int which)
                            {
                                finishAffinity();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                //close
                            }
                        })
                        .show();

                return true;

        }
        return super.onOptionsItemSelected(item);
    }
}
