/*
 * Shows the stored favourites of one type in a vertical list, or a text view in its place when
 * there are none. onCreate reads the type and a language index from the launching intent, picks
 * the exit dialog strings, reopens the Room database held in a static field and then calls
 * fetchData. fetchData queries synchronously and hands the rows to FavAdapter. The options menu
 * titles follow the same language index; its items either start MainActivity or confirm closing
 * the whole task.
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

public class ShowFavouriteList extends AppCompatActivity {

    private RecyclerView recyclerView;
    private TextView noFavtsTV;
    private String mFavType;
    public static String mPlay;
    private int mLanguage;
    private String sTExit,sMExit;
    /**
     * Static, so the handle outlives this instance; onCreate closes any handle left by an earlier
     * instance before building a new one, so this field holds at most one open handle.
     */
    public static FavoriteDatabase favoriteDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_favourite_list);
        // The launching intent must carry extras, because getExtras returns null without them and
        // the next line would throw. M_FAVTYPE selects which favourites are listed and M_LANG the
        // string set.
        Bundle mBundle= this.getIntent().getExtras();
        mFavType = mBundle.getString("M_FAVTYPE");
        mLanguage = mBundle.getInt("M_LANG");

        // Values 0 to 3 each pick one pair of exit dialog strings; any other value leaves both
        // null.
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


        recyclerView = findViewById(R.id.recycler_view);
        noFavtsTV = findViewById(R.id.no_favt_text);

        if (favoriteDatabase != null) {
            favoriteDatabase.close();
        }
        // allowMainThreadQueries is what lets fetchData query directly on the UI thread during
        // onCreate; without it Room throws on main-thread access.
        favoriteDatabase = Room.databaseBuilder(getApplicationContext(),
                FavoriteDatabase.class, "myfavdb").allowMainThreadQueries().build();

        fetchData();
    }

    private void fetchData() {
        // Runs synchronously; a null or empty result shows the placeholder text instead of the
        // list, and no adapter is set in that case.
        List<FavoriteList> favoriteLists = favoriteDatabase.favoriteDao().getFavoriteData(mFavType);
        if (favoriteLists != null && favoriteLists.size() > 0) {
            showNoFavtText(false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            FavAdapter favAdapter = new FavAdapter(favoriteLists,this);
            recyclerView.setAdapter(favAdapter);
        } else {
            showNoFavtText(true);
        }
    }

    /**
     * Keeps the two views mutually exclusive: true shows the text and removes the list from
     * layout, false does the reverse.
     */
    private void showNoFavtText(boolean value) {
        noFavtsTV.setVisibility(value ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(value ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fav_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Starts MainActivity without calling super or finish, so pressing back does not finish this
     * activity here.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.setClass(ShowFavouriteList.this, MainActivity.class);
        startActivity(intent);
        return;

    }

    /**
     * Runs after onCreateOptionsMenu has inflated fav_menu, so both items exist. Titles follow the
     * same 0 to 3 language index as the dialog strings, and any other index keeps the inflated
     * titles.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        MenuItem mHomeItem = menu.findItem(R.id.menuItemHome);
        MenuItem mExitItem = menu.findItem(R.id.menuItemExit);

        if(mLanguage==0)
        {
            mHomeItem.setTitle("Back To Home");
            mExitItem.setTitle("Exit this APP?");
        }
        else if(mLanguage==1)
        {
            mHomeItem.setTitle("回首頁");
            mExitItem.setTitle("離開此APP？");
        }
        else if(mLanguage==2)
        {
            mHomeItem.setTitle("홈페이지");
            mExitItem.setTitle("이 앱을 종료하십시오？");
        }
        else if(mLanguage==3)
        {
            mHomeItem.setTitle("ホームページ");
            mExitItem.setTitle("このアプリを終了？");
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuItemHome:
                Intent intent = new Intent();
                intent.setClass(ShowFavouriteList.this, MainActivity.class);
                startActivity(intent);
                return true;
            case R.id.menuItemExit:

                // Not cancelable, so only the buttons close it. Yes calls finishAffinity, which
                // finishes this activity and those below it in the task that share its affinity;
                // No only dismisses. The button labels stay English for every language index.
                new AlertDialog.Builder(ShowFavouriteList.this)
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
