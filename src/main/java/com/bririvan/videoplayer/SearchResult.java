/*
 * Hosts a YouTube playlist list. It reads the playlist id from the M_PLAYLISTID extra and a
 * language index from the "APP_RESULT" preferences, sets dialog and warning strings in that
 * language, and shows a toast when no network is active. On first creation only, it builds a
 * YouTube Data API client and adds a YouTubeRecyclerViewFragment for the playlist to the
 * container; on re-creation the fragment manager restores the existing fragment. The options menu
 * offers home, back, and quitting after a confirmation.
 */
package com.bririvan.videoplayer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;

public class SearchResult extends AppCompatActivity {
    private final static int MENU_HOME = Menu.FIRST;
    private final static int MENU_BACK = Menu.FIRST + 1;
    private final static int MENU_EXIT = Menu.FIRST + 2;

    /**
     * JSON factory and HTTP transport used to build the YouTube client in onCreate.
     */
    private final GsonFactory mJsonFactory = new GsonFactory();
    private final HttpTransport mTransport = AndroidHttp.newCompatibleTransport();
    /**
     * Built only when savedInstanceState is null, so it stays null after re-creation.
     */
    private YouTube mYoutubeDataApi;
    private String playlistId;
    private SharedPreferences sp;
    private int mLanguage;
    private String sTExit, sMExit, sMNetwork;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_activity);
        // The intent must carry extras; getString gives null when M_PLAYLISTID is absent.
        playlistId = getIntent().getExtras().getString("M_PLAYLISTID");

        //設定語系
        sp = getSharedPreferences("APP_RESULT", MODE_PRIVATE);
        // Defaults to 0, English, when APP_LANG was never stored.
        mLanguage = sp.getInt("APP_LANG", 0);

        if (mLanguage == 0) {
            sTExit = "Quit this APP?";
            sMExit = "Do you really want to Exit?";
            sMNetwork = "No Internet Connection Detected!";
        } else if (mLanguage == 1) {
            sTExit = "離開APP？";
            sMExit = "您真的要離開？";
            sMNetwork = "沒有連上網路!";
        } else if (mLanguage == 2) {
            sTExit = "이 앱을 종료하십시오？";
            sMExit = "이 앱을 실제로 종료하고 싶습니까?";
            sMNetwork = "인터넷 연결이 감지되지 않음!";
        } else if (mLanguage == 3) {
            sTExit = "このアプリを終了？";
            sMExit = "このアプリを実際に終了したいですか？";
            sMNetwork = "インターネット接続が検出されませんでした!";
        }

        // A missing connection only shows a toast; the fragment is still added.
        if (!isConnected()) {
            Toast.makeText(this, sMNetwork, Toast.LENGTH_LONG).show();
        }

        if (savedInstanceState == null) {
            // No request initializer is passed, so requests get no extra setup from this class.
            mYoutubeDataApi = new YouTube.Builder(mTransport, mJsonFactory, null)
                    .setApplicationName(getResources().getString(R.string.app_name))
                    .build();
            getSupportFragmentManager().beginTransaction().add(R.id.container, YouTubeRecyclerViewFragment.newInstance(mYoutubeDataApi, playlistId)).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.you_tube, menu);
        return true;
    }

    //Checking Internet
    public boolean isConnected(){

        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no active network; a network that is still
        // connecting counts as connected.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        return isConnected;

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem1 = menu.findItem(R.id.menuItemHome);
        MenuItem menuItem2 = menu.findItem(R.id.menuItemBack);
        MenuItem menuItem3 = menu.findItem(R.id.menuItemExit);

        if (mLanguage == 0) {
            menuItem1.setTitle("Back To Home");
            menuItem2.setTitle("Back");
            menuItem3.setTitle("Exit this APP?");
        } else if (mLanguage == 1) {
            menuItem1.setTitle("回首頁");
            menuItem2.setTitle("回上頁");
            menuItem3.setTitle("離開此APP？");
        } else if (mLanguage == 2) {
            menuItem1.setTitle("홈페이지");
            menuItem2.setTitle("이전 페이지로 돌아가기");
            menuItem3.setTitle("이 앱을 종료하십시오？");
        } else if (mLanguage == 3) {
            menuItem1.setTitle("ホームページ");
            menuItem2.setTitle("前のページに戻る");
            menuItem3.setTitle("このアプリを終了？");
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuItemHome:
                // MainActivity is started with no flags, so this screen stays on the back stack
                // below it.
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                this.startActivity(intent);
                return true;
            case R.id.menuItemBack:
                // finish returns to whatever screen is below this one on the back stack.
                finish();
                return true;
            case R.id.menuItemExit:
                new AlertDialog.Builder(this)
                        .setTitle(sTExit)
                        .setMessage(sMExit)
                        .setCancelable(false) //使用者必須二選一才可取消Dialog
                        .setIcon(android.R.drawable.star_big_on)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener(){

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // finishAffinity closes this activity and the ones below it that
                                // share its task affinity.
                                finishAffinity();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener(){

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
