/*
 * Shows a search box whose query opens YouTube results in a fragment, with labels in one of four
 * languages chosen by the M_LANG extra. onCreate reads the language index, sets the button texts
 * and exit dialog strings, and wires the buttons. The search button places a new YoutubeFragment,
 * built from the query and "search", into the static mframe and pushes it on the back stack. The
 * options menu is relabelled in the same language each time it is prepared, and offers going home
 * or quitting after a confirmation.
 */
package com.bririvan.videoplayer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bririvan.videoplayer.RoomDataBase.FavoriteDatabase;

public class SearchActivity extends AppCompatActivity {

    Button btnSearch, btnClear;
    EditText medName;
    Bundle bundle;
    /**
     * Exit dialog title and message, set in onCreate from the language index; they stay null for
     * an index outside 0 to 3.
     */
    String searchName, sTExit, sMExit;
    private int mLanguage;
    private final static int MENU_BACK = Menu.FIRST;
    private final static int MENU_EXIT = Menu.FIRST + 1;

    /**
     * Static reference to this screen's result frame; onDestroy clears it.
     */
    public static FrameLayout mframe;
    public static FavoriteDatabase favoriteDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        medName = findViewById(R.id.edtSearch);
        btnSearch = findViewById(R.id.btnSearch);
        btnClear = findViewById(R.id.btnClear);
        mframe = findViewById(R.id.frameLay);
        // The starting intent must carry extras, since getExtras returns null otherwise and the
        // next line throws; getInt gives 0, English, when M_LANG is absent.
        bundle = this.getIntent().getExtras();
        mLanguage = bundle.getInt("M_LANG");

        // 0 is English, 1 Chinese, 2 Korean and 3 Japanese; any other value leaves the layout's
        // own button texts.
        if (mLanguage == 0) {
            sTExit = "Quit this APP?";
            sMExit = "Do you really want to Exit?";
            btnSearch.setText("Search");
            btnClear.setText("Clear");
        } else if (mLanguage == 1) {
            sTExit = "離開APP？";
            sMExit = "您真的要離開？";
            btnSearch.setText("搜尋");
            btnClear.setText("清除");
        } else if (mLanguage == 2) {
            sTExit = "이 앱을 종료하십시오？";
            sMExit = "이 앱을 실제로 종료하고 싶습니까?";
            btnSearch.setText("찾다");
            btnClear.setText("지우다");
        } else if (mLanguage == 3) {
            sTExit = "このアプリを終了？";
            sMExit = "このアプリを実際に終了したいですか？";
            btnSearch.setText("検索");
            btnClear.setText("クリアする");
        }

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query is passed on as typed, including an empty one.
                searchName = medName.getText().toString();
                // The frame is made visible before the fragment is placed in it.
                mframe.setVisibility(View.VISIBLE);
                // replace swaps out any earlier result fragment in the frame, and addToBackStack
                // lets Back restore it; each search adds one back stack entry.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frameLay, YoutubeFragment.newInstance(searchName, "search"), "Youtube Fragment")
                        .setReorderingAllowed(true)
                        .addToBackStack(null)
                        .commit();
            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                medName.setText("");
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.search_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Titles are set on every prepare, in the language chosen in onCreate; any other index
        // leaves the menu file's own titles.
        MenuItem menuItem1 = menu.findItem(R.id.menuItemHome);
        MenuItem menuItem2 = menu.findItem(R.id.menuItemExit);
        if (mLanguage == 0) {
            menuItem1.setTitle("Back To Home");
            menuItem2.setTitle("Exit this APP?");
        } else if (mLanguage == 1) {
            menuItem1.setTitle("回首頁");
            menuItem2.setTitle("離開此APP？");
        } else if (mLanguage == 2) {
            menuItem1.setTitle("홈페이지");
            menuItem2.setTitle("이 앱을 종료하십시오？");
        } else if (mLanguage == 3) {
            menuItem1.setTitle("ホームページ");
            menuItem2.setTitle("このアプリを終了？");
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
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
            case R.id.menuItemHome:
                // MainActivity is started with no flags, so this screen stays below it on the back
                // stack.
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                this.startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static frame lets go of this screen's view, unless a newer screen has set it since.
        if (mframe == findViewById(R.id.frameLay)) {
            mframe = null;
        }
    }
}
