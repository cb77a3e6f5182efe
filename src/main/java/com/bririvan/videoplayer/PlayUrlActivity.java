/*
 * Shows a screen where the user pastes a video URL and plays it in a fragment inside this screen's
 * frame, with every label taken from a language code passed in the launching intent. onCreate
 * reads that code once, fills the localized strings and button texts, and wires three buttons:
 * open the YouTube site in another app, load the typed URL into a YoutubeFragment, or empty the
 * text field. The options menu uses the same code for its titles. It offers a return to
 * MainActivity, or a confirmation dialog that finishes this activity together with those below it
 * that share its affinity.
 */
package com.bririvan.videoplayer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class PlayUrlActivity extends AppCompatActivity{
    private static final String TAG = "PlayUrlActivity";
    private EditText medtAdd;
    private Button btnYoutube, btnClear, btnAdd;
    private TextView mTxt, mTxt1;
    /**
     * Public and static, so it outlives this instance and is shared with any code that reads it;
     * onDestroy resets it only while it still holds this screen's frame.
     */
    public static FrameLayout mframe1;
    /**
     * Codes 0 to 3 pick English, Chinese, Korean or Japanese; any other value leaves sTExit,
     * sMExit and sMUrl null and keeps the layout's own labels.
     */
    private int mLanguage;
    Bundle bundle;
    /**
     * mUrl is set when Connect is tapped, sTExit and sMExit are the exit dialog's title and
     * message, and sMUrl is the toast shown for an empty field.
     */
    String mUrl, sMExit, sTExit, sMUrl;
    private static final int MENU_BACK = Menu.FIRST;
    private static final int MENU_EXIT = Menu.FIRST + 1;
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_url);
        medtAdd = findViewById(R.id.edtAdd);
        mTxt = findViewById(R.id.txtYTUrl);
        mTxt1 = findViewById(R.id.txtYTUrl1);
        btnYoutube = findViewById(R.id.btnYoutube);
        btnAdd = findViewById(R.id.btnAdd);
        btnClear = findViewById(R.id.btnClear);
        mframe1 = findViewById(R.id.frameLay1);
        //init values from bundle
        bundle = getIntent().getExtras();
        // getExtras is null when the intent carries no extras, so this activity must be started
        // with a bundle; a bundle without M_LANG yields 0, the English texts.
        mLanguage = bundle.getInt("M_LANG");
        if(mLanguage == 0) {
            sTExit = "Quit this APP?"; sMExit ="Do you really want to Exit?";
            sMUrl = "Please Input Video's URL!";
            btnYoutube.setText("Go To Video Platform"); btnAdd.setText("Connect This Video");
            btnClear.setText("Clear");
            mTxt.setText("Paste The Video's URL:");
            mTxt1.setText("e.g. https://youtu.be/GxgKptr45TQ");
        }else if(mLanguage == 1){
            sTExit = "離開APP？"; sMExit ="您真的要離開？";
            sMUrl = "請輸入視頻網址!";
            btnYoutube.setText("前往影視平台"); btnAdd.setText("連結此視頻");
            btnClear.setText("清除");
            mTxt.setText("貼上視頻網址:");
            mTxt1.setText("例如: https://youtu.be/GxgKptr45TQ");
        }else if(mLanguage == 2){
            sTExit = "이 앱을 종료하십시오？"; sMExit ="이 앱을 실제로 종료하고 싶습니까?";
            sMUrl = "동영상 URL을 입력하세요!";
            btnYoutube.setText("비디오 플랫폼으로 이동"); btnAdd.setText("이 비디오 연결");
            btnClear.setText("지우다");
            mTxt.setText("동영상 URL 붙여넣기:");
            mTxt1.setText("예를 들어: https://youtu.be/GxgKptr45TQ");
        }else if(mLanguage == 3){
            sTExit = "このアプリを終了？"; sMExit ="このアプリを実際に終了したいですか？";
            sMUrl = "動画の URL を入力してください!";
            btnYoutube.setText("映画とテレビのプラットフォームに移動"); btnAdd.setText("このビデオへのリンク");
            btnClear.setText("クリアする");
            mTxt.setText("動画のURL貼り付け:");
            mTxt1.setText("例えば: https://youtu.be/GxgKptr45TQ");
        }
        btnYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW on an https URI lets the system choose a browser or an app that
                // handles the link.
                Uri uri = Uri.parse("https://www.youtube.com/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // length counts raw characters, so text made only of spaces passes and is used as
                // the URL.
                if (medtAdd != null && medtAdd.length() != 0){
                    mUrl = medtAdd.getText().toString();
                    // replace swaps out whatever fragment the frame holds, and addToBackStack lets
                    // Back undo that swap; each tap pushes one more entry.
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.frameLay1, YoutubeFragment.newInstance(mUrl, "url"), "Youtube Fragment")
                            .setReorderingAllowed(true)
                            .addToBackStack(null) // Name can be null
                            .commit();
                }else {
                    Toast.makeText(PlayUrlActivity.this, sMUrl,Toast.LENGTH_LONG).show();
                }
            }
        });
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the text is cleared; a fragment already in the frame keeps playing.
                medtAdd.setText("");
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.search_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is about to show, so the titles follow mLanguage; codes outside
        // 0 to 3 keep the titles from the menu resource.
        MenuItem mitem = menu.findItem(R.id.menuItemHome);
        MenuItem mitem1 = menu.findItem(R.id.menuItemExit);
        if (mLanguage == 0) {
            mitem.setTitle("Back To Home");
            mitem1.setTitle("Exit this APP?");
        }else if(mLanguage == 1){
            mitem.setTitle("回首頁");
            mitem1.setTitle("離開此APP？");
        }else if(mLanguage == 2){
            mitem.setTitle("홈페이지");
            mitem1.setTitle("이 앱을 종료하십시오？");
        }else if(mLanguage == 3){
            mitem.setTitle("ホームページ");
            mitem1.setTitle("このアプリを終了？");
        }
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuItemHome:
                // Explicit intent with no extras or flags; this activity is not finished, so it
                // stays below the new MainActivity.
                Intent intent = new Intent();
                intent.setClass(PlayUrlActivity.this, MainActivity.class);
                startActivity(intent);
                return true;
            case R.id.menuItemExit:
                // Not cancelable, so only OK or Cancel closes it; Cancel just dismisses, and both
                // button labels stay English in every language.
                new AlertDialog.Builder(PlayUrlActivity.this)
                        .setTitle(sTExit)
                        .setMessage(sMExit)
                        .setCancelable(false)
                        .setIcon(android.R.drawable.star_big_on)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finishAffinity();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //Cancel
                            }
                        })
                        .show();
                return true;
        }
        // Items with other ids are left to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static frame lets go of this screen's view, unless a newer screen has set it since.
        if (mframe1 == findViewById(R.id.frameLay1)) {
            mframe1 = null;
        }
    }
}
