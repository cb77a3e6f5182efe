/*
 * Runs the app's home screen, a list of nine entries that open the channel, search, link and
 * favorites screens, or back up, restore and clear the favorites kept in the Room database
 * "myfavdb". The language index is stored in private preferences under APP_LANG. onCreate uses it
 * to choose one set of dialog strings and one label array, and every screen it starts receives it
 * as M_LANG. On Android 10 and later, backup and restore go through a document the user picks, and
 * the result arrives in onActivityResult; on older versions they read and write a folder on
 * external storage directly. Each database action first closes the static favoriteDatabase and
 * builds a new one. An IronSource banner fills the footer and is paused, resumed and destroyed
 * along with the activity.
 */
package com.bririvan.videoplayer;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.room.Room;

import com.bririvan.videoplayer.RoomDataBase.FavoriteDatabase;
import com.bririvan.videoplayer.RoomDataBase.FavoriteList;
import com.bririvan.videoplayer.backup.CSVReader;
import com.bririvan.videoplayer.backup.CSVWriter;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.stetho.Stetho;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

public class MainActivity extends AppCompatActivity {
    /**
     * Created and put into the footer in onCreate; destroyed through IronSource in onDestroy.
     */
    private IronSourceBannerLayout banner;
    /**
     * Passed to IronSource.init in onCreate as the app key for the ad mediation service.
     */
    private String mappKey = "YOUR_IRONSOURCE_APP_KEY" ;
    /**
     * Private preferences file "APP_RESULT"; APP_LANG is the only key this class reads or writes,
     * and it holds the language index 0 to 3.
     */
    private SharedPreferences sp;
    /**
     * Replaced with a new Bundle before every launch in the click handler, so extras set for one
     * screen are never carried into the next.
     */
    private Bundle bundle;
    private ListView listView;
    private ListAdapter listAdapter;
    /**
     * Points at one of liste, listc, listk or listj; the click handler switches on the position in
     * it, so every label array must keep nine entries in the same order.
     */
    private String[] list;
    /**
     * Language index in the order of listItems: 0 English, 1 Chinese, 2 Korean, 3 Japanese;
     * onCreate also reads 4, the default when nothing has been stored yet.
     */
    private int mLanguage;

    /**
     * Request codes that onActivityResult uses to tell the result of the create-document picker
     * from the result of the open-document picker.
     */
    private static final int CREATE_FILE = 1;
    private static final int PICK_CSV_FILE = 2;
    /**
     * Set from the name typed in the older-device backup dialog; ".csv" is added when the file is
     * made.
     */
    private String fileName;

    /**
     * One shared Room handle. Each action here closes the old instance and builds a new one before
     * using it, so the field always ends up holding the instance most recently built.
     */
    public static FavoriteDatabase favoriteDatabase;
    private String TAG = "MainActivity";
    /**
     * Dialog titles, messages and toast texts; they are filled with English first in onCreate and
     * then replaced by the set for the stored language.
     */
    private String sTLang, sTExit, sMExit, sTAbout, sMAbout, sTBackup, sBBackup, sCBackup, sTRestore,sMBackup,sMBackup1,sMRestore,sMRestore1,sMInfo, sERestore,sMClear,sDClear,sTClear;

    /**
     * Labels for positions 0 to 8 of the home list; position n is handled by case n in the click
     * switch below.
     */
    private String[] liste = {"Recommended Channels", "Connect Videos Channel", "My Favorite Channels", "Search Videos", "Connect Videos", "My Favorite Videos","Backup Favorites to SD card","Restore Favorites from SD card","Clear Watch Videos DataBase"};
    private String[] listc = {"推薦的頻道", "連結影片頻道", "我的最愛頻道", "搜尋視頻", "連結影片", "我的最愛影片","備份最愛清單到SD卡","從SD卡還原最愛清單","清除 Watch Videos 資料庫"};
    private String[] listk = {"추천 채널", "비디오 채널 연결", "내가 좋아하는 채널", "동영상 검색", "동영상 연결", "내가 좋아하는 동영상", "즐겨찾기를 SD 카드에 백업", "SD 카드에서 즐겨찾기 복원", "Watch Videos 데이터베이스 지우기"};
    private String[] listj = {"おすすめチャンネル", "リンクビデオチャンネル", "私のお気に入りのチャンネル", "動画を検索", "ビデオを接続する", "私のお気に入りの動画", "將收藏夾備份到 SD 卡", "SD カードからお気に入りを復元する", "Watch Videosデータベースのクリア"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only a toast is shown; the screen still loads without a connection.
        if (!isConnected()) {
            Toast.makeText(this, "No Internet Connection Detected", Toast.LENGTH_LONG).show();
        }
        Stetho.initializeWithDefaults(this);
        // Asked on every start for as long as write access has not been granted; the older-device
        // backup and restore rely on it.
        askForWriteExternalStoragePermission();
        // English defaults. They stay in place when mLanguage is 4, because the language chain
        // further down covers only 0 to 3.
        sTExit = "Quit this APP?";
        sMExit = "Do you really want to Exit?";
        sTAbout = "About this APP...";
        sMAbout = "Watch Videos, Learn Foreign Languages... \nPLEASE NOTE\n" + "This APP is a third party client, not a downloader." + "It does not download videos or mp3 files to meet YouTube Terms of Services. \n" + "It does not play videos in the background or when the screen is turned off.\n" + "All the content is provided by YouTube services.\n";
        sTBackup = "Backup Name";
        sBBackup = "Save";
        sCBackup = "Cancel";
        sTRestore = "Restore:";
        sMBackup = "My Favorites has been backed upto the Watch Videos folder of the SD card！";
        sMBackup1 = "My Favorites has been backed up to the SD card";
        sMRestore = "Restored the playlist from the Watch Videos folder of the SD card done！";
        sMRestore1 = "Data have been restored！";
        sERestore = "Backup folder not present.\nDo a backup before a restore!";
        sMInfo = "This App can backup data and needs to read and write the data in the SD card.";
        sTClear = "Clear Database";
        sDClear = "Clear Database Done!";
        sMClear = "Are you sure to clear all data in the database?";
        list = liste;

        sp = getSharedPreferences("APP_RESULT", Context.MODE_PRIVATE);
        // The default of 4 tells a first start apart from a stored choice, since 0 is English.
        mLanguage = sp.getInt("APP_LANG",4);
        // 4 means no language has been chosen yet
        if (mLanguage == 4) {
            // The dialog does not block, so onCreate carries on with mLanguage still 4 and the
            // English defaults. A choice made here takes effect on the next start.
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setIcon(android.R.drawable.star_big_on);
            dialog.setTitle("Choose language(APP needs to be restarted)");
            // checkedItem[0] starts at -1, so no language is selected when the list first appears.
            dialog.setSingleChoiceItems(listItems, checkedItem[0], (dialog1, checkedItemIndex) -> {
                checkedItem[0] = checkedItemIndex;
                mLanguage = checkedItemIndex;
                sp.edit().putInt("APP_LANG",mLanguage).apply();
                // Any choice other than English closes the app so the next start loads that
                // language; English needs no restart because its strings are already in place.
                if ( mLanguage != 0) {
                    finishAffinity();
                }
                dialog1.dismiss();
            });
            // Cancel stores English, so the first-start dialog does not appear again.
            dialog.setNegativeButton("Cancel", (dialog12, which) -> {
                mLanguage = 0;
                sp.edit().putInt("APP_LANG",mLanguage).apply();
            });
            AlertDialog alertDialog = dialog.create();
            alertDialog.show();
        }
        // Makes the menu prepare again, and onPrepareOptionsMenu reloads mLanguage from
        // preferences, with 0 as its default.
        invalidateOptionsMenu();
        AudienceNetworkAds.initialize(this);
        // IronSource is initialised for banners before the banner is created and loaded below.
        IronSource.init(this, mappKey, IronSource.AD_UNIT.BANNER);
        IronSource.setMetaData("Facebook_IS_CacheFlag", "IMAGE");
        IronSource.setMetaData("META_Mixed_Audience", "true");
        IronSource.shouldTrackNetworkState(this, true);
        LinearLayout bannerContainer = findViewById(R.id.footerLayout);
        // The banner is added to footerLayout right away; it is made visible only when a load
        // succeeds.
        banner = IronSource.createBanner(this, ISBannerSize.BANNER);
        bannerContainer.addView(banner);
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                // This method is called when banner load is completed
                banner.setVisibility(View.VISIBLE);
            }

            // On failure every child of the footer is removed, the banner included. The removal is
            // posted to the UI thread because views may only be changed there.
            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {
                // This method gets called whenever banner fails to load
                runOnUiThread(new Runnable() {
                    public void run() {
                        bannerContainer.removeAllViews();
                    }
                });
            }

            @Override
            public void onBannerAdClicked() {
                // This method gets called whenever the banner is clicked
            }

            @Override
            public void onBannerAdScreenPresented() {
                // This method gets called whenever a new Screen overlays the banner (i.e. when the banner is clicked)
            }

            @Override
            public void onBannerAdScreenDismissed() {
                // This method gets called whenever the Screen that overlayed the banner is gets dismissed (i.e. when landed on page is closed)
            }

            @Override
            public void onBannerAdLeftApplication() {
                // This method gets called whenever the user clicks on the banner and leaves the application.
            }
        });
        // Requested after the listener is attached, so the load result reaches onBannerAdLoaded or
        // onBannerAdLoadFailed.
        IronSource.loadBanner(banner, "DefaultBanner");

        // Replaces the English defaults for languages 1 to 3 and repeats them for 0; any other
        // value keeps the defaults set earlier.
        if (mLanguage == 0) { // English
            sTExit = "Quit this APP?";
            sMExit = "Do you really want to Exit?";
            sTAbout = "About this APP...";
            sMAbout = "Watch Videos, Learn Foreign Languages... \nPLEASE NOTE\n" + "This APP is a third party client, not a downloader." + "It does not download videos or mp3 files to meet YouTube Terms of Services. \n" + "It does not play videos in the background or when the screen is turned off.\n" + "All the content is provided by YouTube services.\n";
            sTBackup = "Backup Name";
            sBBackup = "Save";
            sCBackup = "Cancel";
            sTRestore = "Restore:";
            sMBackup = "The playlist has been backed upto the Watch Videos folder of the SD card！";
            sMBackup1 = "The playlist has been backed up to the SD card";
            sMRestore = "Restored the playlist from the Watch Videos folder of the SD card done！";
            sMRestore1 = "Data have been restored！";
            sERestore = "Backup folder not present.\nDo a backup before a restore!";
            sMInfo = "This App can backup data and needs to read and write the data in the SD card.";
            sTClear = "Clear Database";
            sDClear = "Clear Database Done!";
            sMClear = "Are you sure to clear all data in the database?";
            list = liste;
        } else if (mLanguage == 1) { // Chinese
            sTExit = "離開APP？";
            sMExit = "您真的要離開？";
            sTAbout = "關於這個APP...";
            sMAbout = "看影片，學外文...\n請注意\n本APP為第三方客戶端，非下載器。\n它不會下載符合 YouTube 服務條款的視頻或 mp3 文件。\n它不會在後台或屏幕關閉時播放視頻。\n所有內容均由 YouTube 服務提供";
            sTBackup = "備份檔名";
            sBBackup = "儲存";
            sCBackup = "取消";
            sTRestore = "還原:";
            sMBackup = "最愛清單已備份到SD卡的Watch Videos資料夾";
            sMBackup1 = "最愛清單已備份到SD卡";
            sMRestore = "從 SD 卡的Watch Videos資料還原播放清單完成";
            sMRestore1 = "資料已經還原完成！";
            sERestore = "備份資料夾不存在。\n在還原之前請先做備份！";
            sMInfo = "此App可以備份資料，需要取得讀寫SD卡的權限。";
            sTClear = "清空資料庫";
            sMClear = "您確定要清空資料庫的所有資料?";
            sDClear = "清空資料庫完成!";
            list = listc;
        } else if (mLanguage == 2) { // Korea
            sTExit = "이 앱을 종료하십시오？";
            sMExit = "이 앱을 실제로 종료하고 싶습니까?";
            sTAbout = "이 앱 정보...";
            sMAbout = "비디오 시청, 외국어 배우기...\n메모\n이 앱은 다운로더가 아닌 타사 클라이언트입니다.\nYouTube 서비스 약관을 준수하는 동영상이나 mp3 파일은 다운로드하지 않습니다.\n백그라운드에서 또는 화면이 꺼져 있을 때는 동영상이 재생되지 않습니다.\nYouTube 서비스에서 제공하는 모든 콘텐츠";
            sTBackup = "백업 파일 이름";
            sBBackup = "가게";
            sCBackup = "취소";
            sTRestore = "복원하다:";
            sMBackup = "즐겨찾기 목록이 SD 카드의 Watch Videos 폴더에 백업되었습니다.";
            sMBackup1 = "즐겨찾기 목록이 SD 카드에 백업되었습니다.";
            sMRestore = "SD 카드의 Watch Videos 데이터에서 재생 목록 복원이 완료되었습니다.";
            sMRestore1 = "데이터가 복원되었습니다！";
            sERestore = "백업 폴더가 존재하지 않습니다.\n복원하기 전에 백업을 만드십시오！";
            sMInfo = "이 앱은 데이터를 백업할 수 있으며 SD 카드를 읽고 쓸 수 있는 권한을 얻어야 합니다.";
            sTClear = "데이터베이스 지우기";
            sMClear = "데이터베이스의 모든 데이터를 지우시겠습니까?";
            sDClear = "데이터베이스 지우기 완료!";
            list = listk;
        } else if (mLanguage == 3) { // Japanese
            sTExit = "このアプリを終了？";
            sMExit = "このアプリを実際に終了したいですか？";
            sTAbout = "このアプリについて...";
            sMAbout = "ビデオを見る、外国語を学ぶ...\nご注意ください\nこのアプリはダウンローダーではなく、サードパーティのクライアントです。\nYouTube の利用規約に準拠した動画や mp3 ファイルはダウンロードされません。\nバックグラウンドでまたは画面がオフになっていると、動画は再生されません。\nYouTube サービスが提供するすべてのコンテンツ";
            sTBackup = "バックアップ名";
            sBBackup = "保存";
            sCBackup = "キャンセル";
            sTRestore = "復元する:";
            sMBackup = "プレイリストは SD カードの Watch Videos フォルダにバックアップされました";
            sMBackup1 = "プレイリストがSDカードにバックアップされました";
            sMRestore = "SDカードのWatch Videosフォルダからプレイリストを復元しました";
            sMRestore1 = "データが復元されました！";
            sERestore = "バックアップ フォルダが存在しません。\n復元する前にバックアップを作成してください！";
            sMInfo = "このアプリはデータをバックアップできますが、SD カードの読み取りと書き込みの許可が必要です";
            sTClear = "データベースのクリア";
            sMClear = "データベース内のすべてのデータを消去してもよろしいですか?";
            sDClear = "空のデータベースが完了しました!";
            list = listj;
        }
        listView = findViewById(R.id.listViewRegion);
        // The adapter receives the label array chosen for the language, so the rows show in that
        // language.
        listAdapter = new ListAdapter(this, list);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                                String selectItem = list[position];
                                                Intent myIntent = new Intent();
                                                // Each screen that is started receives M_LANG; the
                                                // three list screens also receive M_FAVTYPE, which
                                                // is "searchchannel", "channel" or "video" depending
                                                // on the entry.
                                                switch (position) {
                                                    case 1:
                                                        // Only the language is passed to
                                                        // CreateChannelActivity.
                                                        myIntent.setClass(MainActivity.this, CreateChannelActivity.class);
                                                        bundle = new Bundle();
                                                        bundle.putInt("M_LANG", mLanguage);
                                                        myIntent.putExtras(bundle);
                                                        startActivity(myIntent);
                                                        break;
                                                    case 0: {
                                                        // The old handle is closed before it is replaced, so
                                                        // its connections are released; the same pattern is
                                                        // repeated before each database use below.
                                                        if (favoriteDatabase != null) {
                                                            favoriteDatabase.close();
                                                        }
                                                        // allowMainThreadQueries lets the delete and the
                                                        // seven inserts below run directly on the UI thread
                                                        // inside this click.
                                                        favoriteDatabase = Room.databaseBuilder(getApplicationContext(), FavoriteDatabase.class, "myfavdb").allowMainThreadQueries().build();
                                                        // Rows of type "searchchannel" are cleared first, so
                                                        // each tap rebuilds the recommended set from the
                                                        // entries below.
                                                        favoriteDatabase.favoriteDao().deleteByfavType("searchchannel");

                                                        // One FavoriteList instance is refilled and passed
                                                        // to addData for each recommended channel; every
                                                        // entry gets favType "searchchannel".
                                                        FavoriteList favoriteList = new FavoriteList();
                                                        //Recommended Channels
                                                        favoriteList.setVideoID("UUHaHD477h-FeBbVh9Sh7syA");
                                                        favoriteList.setVideoImg("https://yt3.ggpht.com/6pw8YF3c0ZGAYzPfEe6ZoUO0yxoa5_ymOSB1_-dkgvS1WWWM3PmRwHV_JK6dLdpJzypGnh3qeQ=s88-c-k-c0x00ffffff-no-rj");
                                                        favoriteList.setVideoName("BBC Learning English");
                                                        favoriteList.setFavType("searchchannel");
                                                        favoriteDatabase.favoriteDao().addData(favoriteList);
                                                        //Recommended Channels
                                                        favoriteList.setVideoID("UUAuUUnT6oDeKwE6v1NGQxug");
                                                        favoriteList.setVideoImg("https://yt3.googleusercontent.com/ytc/AL5GRJWBWUFdKzV57BCapp3zkk8ICiMB7fugor0iSHJ4-g=s176-c-k-c0x00ffffff-no-rj");
                                                        favoriteList.setVideoName("TED");
                                                        favoriteList.setFavType("searchchannel");
                                                        favoriteDatabase.favoriteDao().addData(favoriteList);
                                                        //Recommended Channels
                                                        favoriteList.setVideoID("UUExx109KH5msQR0n52ZzyAw");
                                                        favoriteList.setVideoImg("https://yt3.googleusercontent.com/ytc/AL5GRJXCFUU8SBlzxmttPfewZzlGRhvJlzQ2ir0fdzwedA=s176-c-k-c0x00ffffff-no-rj");
                                                        favoriteList.setVideoName("Rock 'N Learn");
                                                        favoriteList.setFavType("searchchannel");
                                                        favoriteDatabase.favoriteDao().addData(favoriteList);
                                                        //Recommended Channels
                                                        favoriteList.setVideoID("UUvn_XCl_mgQmt3sD753zdJA");
                                                        favoriteList.setVideoImg("https://yt3.googleusercontent.com/ytc/AL5GRJX5A3hGNhmy1bT46RIe0jJA74I2GIkSTGHCokR_aw=s176-c-k-c0x00ffffff-no-rj");
                                                        favoriteList.setVideoName("Rachel's English");
                                                        favoriteList.setFavType("searchchannel");
                                                        favoriteDatabase.favoriteDao().addData(favoriteList);
                                                        //Recommended Channels
                                                        favoriteList.setVideoID("UU5r3WHrX4Z7peSYpDlgktGw");
                                                        favoriteList.setVideoImg("https://yt3.googleusercontent.com/ytc/AL5GRJX9B7rRukMJWZHBgPYSTBP2tFEmTY5Wm8B0J2QIXA=s176-c-k-c0x00ffffff-no-rj");
                                                        favoriteList.setVideoName("Talk To Me In Korean");
                                                        favoriteList.setFavType("searchchannel");
                                                        favoriteDatabase.favoriteDao().addData(favoriteList);
                                                        //Recommended Channels
                                                        favoriteList.setVideoID("UUc8ESG90Zn4Rt2uJfPC7Otw");
                                                        favoriteList.setVideoImg("https://yt3.googleusercontent.com/eBQwxDZDCT3-7c1dHidB1VFzHi84LASfJvnyZNMkd3rFxTIw9881CUu2A8yY2nOmiXEZOY1YqA=s176-c-k-c0x00ffffff-no-rj");
                                                        favoriteList.setVideoName("講三種語言的日本人 MAKOTO");
                                                        favoriteList.setFavType("searchchannel");
                                                        favoriteDatabase.favoriteDao().addData(favoriteList);
                                                        //Recommended Channels
                                                        favoriteList.setVideoID("UUxJGMJbjokfnr2-s4_RXPxQ");
                                                        favoriteList.setVideoImg("https://yt3.googleusercontent.com/ytc/AL5GRJWzJ0dxA3J6HM95kk48x1h1gTu8xTUX6YwVPG7chQ=s176-c-k-c0x00ffffff-no-rj");
                                                        favoriteList.setVideoName("Speak English With VanessaSpeak English With Vanessa");
                                                        favoriteList.setFavType("searchchannel");
                                                        favoriteDatabase.favoriteDao().addData(favoriteList);
                                                        //End of recommended channels
                                                        myIntent.setClass(MainActivity.this, ChannelActivity.class);
                                                        bundle = new Bundle();
                                                        bundle.putString("M_FAVTYPE", "searchchannel");
                                                        bundle.putInt("M_LANG", mLanguage);
                                                        myIntent.putExtras(bundle);
                                                        startActivity(myIntent);
                                                        break; }
                                                    case 2:
                                                        // Same screen as position 0, but for rows of type
                                                        // "channel", and without seeding any rows first.
                                                        myIntent.setClass(MainActivity.this, ChannelActivity.class);
                                                        bundle = new Bundle();
                                                        bundle.putString("M_FAVTYPE", "channel");
                                                        bundle.putInt("M_LANG", mLanguage);
                                                        myIntent.putExtras(bundle);
                                                        startActivity(myIntent);
                                                        break;
                                                    case 3:
                                                        // SearchActivity receives only the language.
                                                        myIntent.setClass(MainActivity.this, SearchActivity.class);
                                                        bundle = new Bundle();
                                                        bundle.putInt("M_LANG", mLanguage);
                                                        myIntent.putExtras(bundle);
                                                        startActivity(myIntent);
                                                        break;
                                                    case 4:
                                                        // PlayUrlActivity receives only the language.
                                                        myIntent.setClass(MainActivity.this, PlayUrlActivity.class);
                                                        bundle = new Bundle();
                                                        bundle.putInt("M_LANG", mLanguage);
                                                        myIntent.putExtras(bundle);
                                                        startActivity(myIntent);
                                                        break;
                                                    case 5:
                                                        // ShowFavouriteList is told to show rows of type
                                                        // "video".
                                                        myIntent.setClass(MainActivity.this, ShowFavouriteList.class);
                                                        bundle = new Bundle();
                                                        bundle.putString("M_FAVTYPE", "video");
                                                        bundle.putInt("M_LANG", mLanguage);
                                                        myIntent.putExtras(bundle);
                                                        startActivity(myIntent);
                                                        break;
                                                    // Backup & Restore Favorite Lists...
                                                    case 6:
                                                        // From Android 10 (API 29) the file is created
                                                        // through the document picker; older versions write
                                                        // straight into a folder on external storage.
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                                                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                                                            intent.setType("*/*");
                                                            // The suggested name is the 14-digit time stamp from
                                                            // now() plus "_videos.csv"; the user can change it
                                                            // in the picker.
                                                            intent.putExtra(Intent.EXTRA_TITLE, now() + "_videos.csv");
                                                            // The rows are written later, in onActivityResult
                                                            // under CREATE_FILE, once the user has chosen where
                                                            // to save.
                                                            startActivityForResult(intent, CREATE_FILE);
                                                        } else {
                                                            // The folder is named after the app_name string
                                                            // resource and sits at the root of external storage;
                                                            // case 7 lists the same folder.
                                                            String sDirPath = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator;
                                                            // 備份播放清單,在存在的目錄自訂name,如果檔案存在（同名的檔)---取代
                                                            File sDirFile = new File(sDirPath, "");
                                                            if (!sDirFile.exists()) {
                                                                sDirFile.mkdirs();
                                                            }
                                                            // The user names the backup file; the file is
                                                            // written only when the positive button is pressed.
                                                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                                            builder.setTitle(sTBackup);
                                                            // Set up the input
                                                            final EditText input = new EditText(MainActivity.this);
                                                            // Specify the type of input expected
                                                            input.setInputType(InputType.TYPE_CLASS_TEXT);
                                                            // default backup file name
                                                            input.setText(now() + "_videos");
                                                            builder.setView(input);
                                                            // Set up the buttons
                                                            builder.setPositiveButton(sBBackup, (dialog, which) -> {
                                                                String backupName = input.getText().toString();
                                                                fileName = backupName;
                                                                if (favoriteDatabase != null) {
                                                                    favoriteDatabase.close();
                                                                }
                                                                // A fresh handle is built inside the button handler,
                                                                // because the dialog can be confirmed long after the
                                                                // item was clicked.
                                                                favoriteDatabase = Room.databaseBuilder(getApplicationContext(), FavoriteDatabase.class, "myfavdb").allowMainThreadQueries().build();
                                                                File wMyCsvBackFile = new File(sDirFile, fileName + ".csv");
                                                                try {
                                                                    wMyCsvBackFile.createNewFile(); //建檔,如果不存在
                                                                    CSVWriter csvWriter = new CSVWriter(new FileWriter(wMyCsvBackFile));
                                                                    // Rows whose favType starts with "search" are left
                                                                    // out, so the recommended channels seeded by case 0
                                                                    // are never backed up. The column order is the field
                                                                    // order that restore reads back.
                                                                    Cursor curCSV = favoriteDatabase.query("SELECT videoID,videoName,videoSinger,videoImg,favType,id FROM myfavoritelist where favType not like 'search%' ", null);
                                                                    // The first CSV row is the header; restore writes it
                                                                    // only to a log and does not use it.
                                                                    csvWriter.writeNext(curCSV.getColumnNames());
                                                                    while (curCSV.moveToNext()) {
                                                                        //Which column you want to export you can add over here...
                                                                        int arrLength = curCSV.getColumnCount();
                                                                        String arrStr[] = new String[arrLength];
                                                                        for (int x=0;x<curCSV.getColumnCount() - 1; x++) {
                                                                            arrStr[x] = curCSV.getString(x);
                                                                        }
                                                                        csvWriter.writeNext(arrStr);
                                                                    }
                                                                    // The writer is closed before the cursor, which ends
                                                                    // the file before the success toast appears.
                                                                    csvWriter.close();
                                                                    curCSV.close();
                                                                    Toast.makeText(MainActivity.this, sMBackup, Toast.LENGTH_LONG).show();
                                                                } catch(Exception sqlEx) {
                                                                    Log.e("MainActivity", sqlEx.getMessage(), sqlEx);
                                                                    Toast.makeText(MainActivity.this, sqlEx.getMessage(), Toast.LENGTH_LONG).show();
                                                                }
                                                            });
                                                            builder.setNegativeButton(sCBackup, (dialog, which) -> dialog.cancel());

                                                            builder.show();
                                                        }
                                                        break;
                                                    case 7:
                                                        // 還原CSV檔案--只能還原到我的最愛播放清單
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

                                                            // Filter to only show results that can be "opened", such as
                                                            // a file (as opposed to a list of contacts or timezones)
                                                            intent.addCategory(Intent.CATEGORY_OPENABLE);

                                                            // Show all documents available via installed storage providers
                                                            intent.setType("*/*");
                                                            // The chosen document is read in onActivityResult
                                                            // under PICK_CSV_FILE.
                                                            startActivityForResult(intent, PICK_CSV_FILE);
                                                        } else {
                                                            //從自訂目錄裡面還原CSV備份檔案
                                                            String filePath = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name);
                                                            File dirFiles = new File(filePath);
                                                            // If no backup has ever created the folder, or it
                                                            // can't be listed, only a message is shown.
                                                            if (dirFiles.exists() && dirFiles.listFiles() != null) {
                                                                // Every file in the folder is offered, whatever its
                                                                // name or extension.
                                                                final File[] files = dirFiles.listFiles();
                                                                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(MainActivity.this, android.R.layout.select_dialog_item);
                                                                // adding items to the dialog menu
                                                                for (File file : files) {
                                                                    arrayAdapter.add(file.getName());
                                                                }
                                                                // building the dialog
                                                                AlertDialog.Builder builderSingle = new AlertDialog.Builder(MainActivity.this);
                                                                builderSingle.setTitle(sTRestore);
                                                                builderSingle.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());
                                                                // adapting to the dialog
                                                                builderSingle.setAdapter(arrayAdapter,
                                                                        (dialog, which) -> {
                                                                            CSVReader reader = null;
                                                                            try {
                                                                                // If the file cannot be opened, reader stays null;
                                                                                // the first readNext below then throws, and the
                                                                                // outer catch shows "Unable to restore. Retry".
                                                                                reader = new CSVReader(new FileReader(files[which].getPath()));
                                                                            } catch (FileNotFoundException e) {
                                                                                Toast.makeText(MainActivity.this, "FileNotFoundException！", Toast.LENGTH_LONG).show();
                                                                                e.printStackTrace();
                                                                            }
                                                                            try{
                                                                                String[] nextLine = new String[0];
                                                                                StringBuilder csvTitle = new StringBuilder();
                                                                                StringBuilder csvContent = new StringBuilder();
                                                                                // idx counts rows read. Row 0 is the header and
                                                                                // feeds only csvTitle; every later row is added to
                                                                                // csvContent.
                                                                                for (int idx=0;true; idx++) {
                                                                                    try {
                                                                                        nextLine = reader.readNext();
                                                                                        if (nextLine == null)  break; /*break... end of file*/
                                                                                    } catch (IOException e) {
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                    for (int j=0;j<nextLine.length; j++) {
                                                                                        if (idx == 0) {
                                                                                            if (j == nextLine.length - 1) {
                                                                                                csvTitle.append(nextLine[j]);//具有標題
                                                                                            } else {
                                                                                                csvTitle.append(nextLine[j]).append(",");
                                                                                            }
                                                                                        } else {
                                                                                            // Fields are rejoined with the unit separator
                                                                                            // before the split below, so a comma in a field
                                                                                            // stays in it.
                                                                                            csvContent.append(nextLine[j]).append("\u001F");
                                                                                        }
                                                                                    }
                                                                                    // Logs the header and all rows gathered so far after
                                                                                    // each row is read.
                                                                                    Log.d(TAG, csvTitle + "-------" + csvContent);
                                                                                }
                                                                                reader.close();

                                                                                if (favoriteDatabase != null) {
                                                                                    favoriteDatabase.close();
                                                                                }
                                                                                // deleteAll below empties the whole table, search
                                                                                // rows included, so the restore replaces the table
                                                                                // rather than adding to it.
                                                                                favoriteDatabase = Room.databaseBuilder(getApplicationContext(), FavoriteDatabase.class, "myfavdb").allowMainThreadQueries().build();
                                                                                // remove all the content of the table
                                                                                favoriteDatabase.favoriteDao().deleteAll();
                                                                                String[] csvConArray;
                                                                                // Every field was followed by the separator, so a
                                                                                // full row gives six elements in the order videoID,
                                                                                // videoName, videoSinger, videoImg, favType, id.
                                                                                csvConArray = csvContent.toString().split("\u001F");
                                                                                // Pads by one null element when the count is not a
                                                                                // multiple of six, for example 11 becomes 12, so
                                                                                // that the last row's group is complete.
                                                                                if (csvConArray.length % 6 != 0) {
                                                                                    csvConArray = Arrays.copyOf(csvConArray, csvConArray.length+1);
                                                                                }
                                                                                // With 12 elements the bound is 11, so ckc is 0 and
                                                                                // then 6, and one row is built for each group of
                                                                                // six.
                                                                                for (int ckc=0;ckc<csvConArray.length - 1; ckc++) {
                                                                                    if (ckc % 6 == 0) {
                                                                                        FavoriteList favoriteList = new FavoriteList();
                                                                                        // Fields are read by position from ckc to ckc+4. The
                                                                                        // sixth field, id, is never read, and the padded
                                                                                        // element always falls in that slot.
                                                                                        favoriteList.setVideoID(csvConArray[ckc]);
                                                                                        favoriteList.setVideoName(csvConArray[ckc+1]);
                                                                                        favoriteList.setVideoSinger(csvConArray[ckc+2]);
                                                                                        favoriteList.setVideoImg(csvConArray[ckc+3]);
                                                                                        favoriteList.setFavType(csvConArray[ckc+4]);
                                                                                        favoriteDatabase.favoriteDao().addData(favoriteList);
                                                                                    }
                                                                                }
                                                                                // In this older-device path, empty fields are stored
                                                                                // as they are.
                                                                                Toast.makeText(MainActivity.this, sMRestore, Toast.LENGTH_LONG).show();
                                                                            } catch (Exception e){
                                                                                Toast.makeText(MainActivity.this, "Unable to restore. Retry", Toast.LENGTH_SHORT).show();
                                                                            }
                                                                        });
                                                                AlertDialog alertDialog = builderSingle.create();
                                                                alertDialog.show();
                                                            } else {
                                                                // Shown when the folder does not exist or cannot be
                                                                // listed.
                                                                Toast.makeText(MainActivity.this, sERestore, Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                        break;
                                                    case 8:
                                                        if (favoriteDatabase != null) {
                                                            favoriteDatabase.close();
                                                        }
                                                        // The handle is rebuilt before the dialog opens;
                                                        // nothing is deleted unless the user answers Yes.
                                                        favoriteDatabase = Room.databaseBuilder(getApplicationContext(), FavoriteDatabase.class, "myfavdb").allowMainThreadQueries().build();
                                                        // The dialog cannot be cancelled, so the user has to
                                                        // press Yes or No.
                                                        new AlertDialog.Builder(MainActivity.this)
                                                                .setTitle(sTClear)
                                                                .setMessage(sMClear)
                                                                .setCancelable(false)
                                                                .setIcon(android.R.drawable.star_big_on)
                                                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        // Every row is removed, including the recommended
                                                                        // channels and any rows that were restored.
                                                                        favoriteDatabase.favoriteDao().deleteAll();
                                                                        Toast.makeText(MainActivity.this, sDClear, Toast.LENGTH_LONG).show();
                                                                    }
                                                                })
                                                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                    }
                                                                })
                                                                .show();
                                                        break;
                                                }
                                            }
                                        }
        );
    }

    /**
     * Reports whether a network exists and is connected or still connecting. It is used only for
     * the warning toast in onCreate.
     */
    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, so that case reports
        // false.
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting());
    }

    /**
     * super is not called, so Back never closes the screen by itself; only Yes in this dialog
     * does, through finishAffinity.
     */
    @Override
    public void onBackPressed() {
            new AlertDialog.Builder(this)
                .setTitle(sTExit)
                .setMessage(sMExit)
                .setCancelable(false)
                .setIcon(android.R.drawable.star_big_on)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishes this activity together with the activities below it in the task
                        // that share its affinity.
                        finishAffinity();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Handles the two document pickers started from cases 6 and 7 on Android 10 and later. A
     * cancelled picker or any other result code does nothing here except the call to super.
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent resultData) {
        if (requestCode == PICK_CSV_FILE) {
            if (resultCode == RESULT_OK) {
                // The document selected by the user won't be returned in the intent.
                // Instead, a URI to that document will be contained in the return intent
                // provided to this method as a parameter.
                // Pull that URI using resultData.getData().
                Uri uri = resultData.getData();
                try {
                    // Reads the chosen document through the content resolver, because the picker
                    // grants access to a URI rather than to a file path.
                    InputStream inStream = getContentResolver().openInputStream(uri);
                    CSVReader reader = new CSVReader(new InputStreamReader(inStream));

                    String[] nextLine = new String[0];
                    StringBuilder csvTitle = new StringBuilder();
                    StringBuilder csvContent = new StringBuilder();
                    // Row 0 is the header and is only logged; every later row is flattened into
                    // csvContent.
                    for (int idx=0;true; idx++) {
                        try {
                            nextLine = reader.readNext();
                            if (nextLine == null)  break; /*break... end of file*/
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        for (int j=0;j<nextLine.length; j++) {
                            if (idx == 0) {
                                if (j == nextLine.length - 1) {
                                    csvTitle.append(nextLine[j]);//具有標題
                                } else {
                                    csvTitle.append(nextLine[j]).append(",");
                                }
                            } else {
                                // Data rows are flattened into one string, each field ended by
                                // the unit separator, which a field does not hold, so a comma in
                                // a field stays in it.
                                csvContent.append(nextLine[j]).append("\u001F");
                            }
                        }
                        Log.d(TAG, csvTitle + "-------" + csvContent);
                    }
                    // The reader is closed before the database is touched.
                    reader.close();
                    if (favoriteDatabase != null) {
                        favoriteDatabase.close();
                    }
                    // A new handle is built here, and the table is emptied before the parsed rows
                    // are inserted.
                    favoriteDatabase = Room.databaseBuilder(getApplicationContext(), FavoriteDatabase.class, "myfavdb").allowMainThreadQueries().build();
                    // remove all the content of the table
                    favoriteDatabase.favoriteDao().deleteAll();
                    String[] csvConArray;
                    // The data rows were joined with a separator after every field, so
                    // splitting gives the fields in groups of six: videoID, videoName,
                    // videoSinger, videoImg, favType, id. String.split drops trailing empty
                    // strings, so an empty id in the last row disappears. For example, two rows
                    // with empty ids give "a|b|c|d|e||f|g|h|i|j|" (| for the separator), which
                    // splits into 11 elements, not 12.
                    csvConArray = csvContent.toString().split("\u001F");
                    // Pads the 11-element case from the comment above to 12, so the last row forms
                    // a full group of six.
                    if (csvConArray.length % 6 != 0) {
                        csvConArray = Arrays.copyOf(csvConArray, csvConArray.length + 1);
                    }
                    // With 12 elements the bound is 11, so ckc is 0 and then 6. Fields ckc to
                    // ckc+4 are read; ckc+5, the id or the padding, is never read.
                    for (int ckc=0;ckc<csvConArray.length - 1; ckc++) {
                        if (ckc % 6 == 0) {
                            FavoriteList favoriteList = new FavoriteList();
                            // empty fields are stored as "X"
                            if(csvConArray[ckc] == null || csvConArray[ckc].length() == 0)
                                csvConArray[ckc] = "X";
                            // Unlike the older-device restore, this path swaps each null or empty
                            // field for "X" before it is stored.
                            favoriteList.setVideoID(csvConArray[ckc]);
                            if(csvConArray[ckc + 1] == null || csvConArray[ckc + 1].length() == 0)
                                csvConArray[ckc + 1] = "X";
                            favoriteList.setVideoName(csvConArray[ckc + 1]);
                            if(csvConArray[ckc + 2] == null || csvConArray[ckc + 2].length() == 0)
                                csvConArray[ckc + 2] = "X";
                            favoriteList.setVideoSinger(csvConArray[ckc + 2]);
                            if(csvConArray[ckc + 3] == null || csvConArray[ckc + 3].length() == 0)
                                csvConArray[ckc + 3] = "X";
                            favoriteList.setVideoImg(csvConArray[ckc + 3]);
                            if(csvConArray[ckc + 4] == null || csvConArray[ckc + 4].length() == 0)
                                csvConArray[ckc + 4] = "X";
                            favoriteList.setFavType(csvConArray[ckc + 4]);
                            // Each group of six becomes one new row; the id from the file is not
                            // used.
                            favoriteDatabase.favoriteDao().addData(favoriteList);
                        }
                    }
                    Toast.makeText(this, sMRestore1, Toast.LENGTH_LONG).show();
                } catch (Exception e){
                    Toast.makeText(MainActivity.this, "Unable to restore. Retry", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == CREATE_FILE) {
            if (resultCode == RESULT_OK) {
                // The document selected by the user won't be returned in the intent.
                // Instead, a URI to that document will be contained in the return intent
                // provided to this method as a parameter.
                // Pull that URI using resultData.getData().
                Uri uri = resultData.getData();
                if (favoriteDatabase != null) {
                    favoriteDatabase.close();
                }
                favoriteDatabase = Room.databaseBuilder(getApplicationContext(), FavoriteDatabase.class, "myfavdb").allowMainThreadQueries().build();
                try {
                    // Opens the new document for writing through the content resolver.
                    OutputStream outputStream = getContentResolver().openOutputStream( uri);
                    CSVWriter csvWriter = new CSVWriter(new OutputStreamWriter(outputStream));
                    // Same query and export layout as the older-device backup, so a file from
                    // either path can be restored by either path.
                    Cursor curCSV = favoriteDatabase.query("SELECT videoID,videoName,videoSinger,videoImg,favType,id FROM myfavoritelist where favType not like 'search%' ", null);
                    csvWriter.writeNext(curCSV.getColumnNames());
                    while (curCSV.moveToNext()) {
                        int arrLength = curCSV.getColumnCount();
                        String arrStr[] = new String[arrLength];
                        // The id column is skipped here too, so its slot in the row stays null.
                        for (int x=0;x<curCSV.getColumnCount() - 1; x++) {
                            arrStr[x] = curCSV.getString(x);
                        }
                        csvWriter.writeNext(arrStr);
                    }
                    // The writer is closed first so the content is flushed to the document before
                    // the toast.
                    csvWriter.close();
                    curCSV.close();
                    Toast.makeText(this, sMBackup1, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }
        // Called for every request code once the backup or restore work is done.
        super.onActivityResult(requestCode, resultCode, resultData);
    }

    /**
     * Fourteen digits: year, month, day, hour, minute and second, with no separators. Used for the
     * default backup names.
     */
    private static final String DATE_FORMAT_NOW = "yyyyMMddHHmmss";
    /**
     * Formats the current time in the device's default time zone and locale.
     */
    private String now() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
        return sdf.format(cal.getTime());
    }

    /**
     * Request code for the storage permission; onRequestPermissionsResult acts only on this code.
     */
    private final int REQUEST_PERMISSION_FOR_WRITE_EXTERNAL_STORAGE = 100;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a grant for this request shows a toast; a denial or any other request code goes to
        // super, and no message is shown.
        if (requestCode == REQUEST_PERMISSION_FOR_WRITE_EXTERNAL_STORAGE
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "GET WRITE_EXTERNAL_STORAGE AUTH",
                    Toast.LENGTH_SHORT).show();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Request permission for writing to external storage when necessary
     */
    private void askForWriteExternalStoragePermission() {
        // Nothing happens when write access is already granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // True when the user has denied the permission before, so a non-cancellable info
            // dialog appears first and its OK button makes the request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Uses the platform AlertDialog here rather than the AppCompat one used elsewhere
                // in this class.
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                builder.setTitle("Info");
                builder.setMessage(sMInfo);
                builder.setIcon(android.R.drawable.ic_dialog_info);
                builder.setCancelable(false);
                // define a click handler for the continue button
                DialogInterface.OnClickListener clickHandlerContinue = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialoginterface, int i) {
                        ActivityCompat.requestPermissions(MainActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_PERMISSION_FOR_WRITE_EXTERNAL_STORAGE);
                    }
                };
                // set the continue button onClick handler to the handler
                builder.setPositiveButton("OK", clickHandlerContinue);
                builder.show();
            } else {
                //no explanation needed, we ask for the permission
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_PERMISSION_FOR_WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets IronSource follow the activity lifecycle; it is paired with onPause below.
        IronSource.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before super.onDestroy while the activity is still alive; the
        // null check covers an onCreate that ended before the banner was created.
        if (banner != null)
            IronSource.destroyBanner(banner);
        super.onDestroy();
    }
    //***********************************MENU**********************************
    private String sMLang;
    /**
     * Index i in this list is the language index i used in every if-chain in this class, so the
     * order must not change.
     */
    private final String[] listItems = {"English", "中文", "한국인", "にほんご"};
    /**
     * A one-element array, so the dialog lambdas can change the selection. It lives in the
     * instance, so the last choice is checked when the dialog reopens within the same activity.
     */
    private final int[] checkedItem = {
            -1,
    };

    public final StaticHandler mHandler = new StaticHandler(this);
    /**
     * Keeps only a weak reference, so a queued message does not stop the activity from being
     * collected.
     */
    private static class StaticHandler extends Handler {
        private final WeakReference<MainActivity> mActivity;
        public StaticHandler(MainActivity activity) {
            mActivity = new WeakReference<MainActivity> ( activity);
        }
        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = mActivity.get();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The titles are then set per language in onPrepareOptionsMenu.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item1 = menu.findItem(R.id.menuItemAbout);
        MenuItem item2 = menu.findItem(R.id.menuItemLang);
        MenuItem item3 = menu.findItem(R.id.menuItemExit);
        // Default 0 here, unlike 4 in onCreate, so before any choice is stored the menu, and the
        // later language switch, treat the language as English.
        mLanguage = sp.getInt("APP_LANG", 0);
        // Sets the three titles for languages 0 to 3; the stored value is always one of these,
        // because only 0 to 3 are ever written.
        if (mLanguage == 0) { // English
            item1.setTitle("About this APP");
            item2.setTitle("Switch Language");
            item3.setTitle("Exit this APP?");
        } else if (mLanguage == 1) { // Chinese
            item1.setTitle("關於這款APP");
            item2.setTitle("切換使用語言");
            item3.setTitle("離開此APP？");
        } else if (mLanguage == 2) { // Korea
            item1.setTitle("이 앱 정보");
            item2.setTitle("언어 전환");
            item3.setTitle("이 앱을 종료하십시오？");
        } else if (mLanguage == 3) { // Japanese
            item1.setTitle("このアプリについて");
            item2.setTitle("言語を切り替える");
            item3.setTitle("このアプリを終了？");
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // About dialog; the message is sMAbout in the current language, and OK only closes it.
        if (id == R.id.menuItemAbout) {
                    new AlertDialog.Builder(this)
                                .setTitle(sTAbout)
                                .setMessage(sMAbout)
                                .setCancelable(false)
                                .setIcon(android.R.drawable.star_big_on)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();
                return true;
        } else if (id == R.id.menuItemLang) {
                // The dialog title depends on mLanguage, which onPrepareOptionsMenu has already
                // reloaded as 0 to 3.
                if (mLanguage == 0) { // English
                        sTLang = "Switch Language(APP needs to be restarted)";
                } else if (mLanguage == 1) { // Chinese
                        sTLang = "切換使用語言(需要重新啟動APP)";
                } else if (mLanguage == 2) { // Korea
                        sTLang = "언어 전환(앱을 다시 시작해야 합니다)";
                } else if (mLanguage == 3) { // Japanese
                        sTLang = "言語の切り替え (アプリを再起動する必要があります)";
                }
                AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
                dialog.setIcon(android.R.drawable.star_big_on);
                dialog.setTitle(sTLang);
                // Uses the same list and checkedItem array as the first-start dialog.
                dialog.setSingleChoiceItems(listItems, checkedItem[0], (dialog1, checkedItemIndex) -> {
                    checkedItem[0] = checkedItemIndex;
                    // a different language needs the APP to be restarted
                    if (checkedItemIndex != mLanguage) {
                        // The new index is stored before the app closes, so the next start uses
                        // it; choosing the current language just closes the dialog.
                        mLanguage = checkedItemIndex;
                        sp.edit().putInt("APP_LANG",mLanguage).apply();
                        finishAffinity();
                    }
                    dialog1.dismiss();
                });
                // Cancel leaves the language and the stored value unchanged.
                dialog.setNegativeButton("Cancel", (dialog12, which) -> {
                });
                AlertDialog alertDialog = dialog.create();
                alertDialog.show();
                return true;
        } else if (id == R.id.menuItemExit) {
                // Same confirmation as onBackPressed: Yes finishes the task's activities through
                // finishAffinity, and No only closes the dialog.
                new AlertDialog.Builder(this)
                                .setTitle(sTExit)
                                .setMessage(sMExit)
                                .setCancelable(false)
                                .setIcon(android.R.drawable.star_big_on)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finishAffinity();
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();
                return true;
        }
        // Any other menu item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
    //***********************************MENU*------*********************************
}
