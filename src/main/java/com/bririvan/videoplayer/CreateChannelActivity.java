/*
 * Lets the user type a channel URL and opens it in a YoutubeFragment placed in this screen's
 * frame, with all labels in one of four languages picked by an index passed in the launching
 * Intent. onCreate wires the views, sets texts and hooks the three buttons; the options menu reads
 * the same index again to title its two items. The menu either returns to MainActivity or asks
 * before closing every activity in the task. The frame is also kept in a static field, which
 * onDestroy releases.
 */
package com.bririvan.videoplayer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class CreateChannelActivity extends AppCompatActivity {
    private static final String TAG = "CreateChannelActivity";
    private int mLanguage;
    private Button btnYoutube, btnAdd, btnClear;
    private TextView mTxt, mTxt1;
    private EditText medtAdd;
    /**
     * Static, so other classes can reach this screen's fragment container without a reference to
     * the activity; it is overwritten on each onCreate.
     */
    public static FrameLayout mframe1;
    Bundle bundle;
    String mUrl;
    String sTExit, sMExit, sMUrl;
    private static final int MENU_BACK = Menu.FIRST;
    private static final int MENU_EXIT = Menu.FIRST + 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_channel);
        medtAdd = findViewById(R.id.edtAdd);
        mTxt = findViewById(R.id.txtYTUrl);
        mTxt1 = findViewById(R.id.txtYTUrl1);
        btnYoutube = findViewById(R.id.btnYoutube);
        btnAdd = findViewById(R.id.btnAdd);
        btnClear = findViewById(R.id.btnClear);
        mframe1 = findViewById(R.id.frameLay1);

        // The extras must be present; getInt returns 0 for a missing "M_LANG" key, so a caller
        // that omits it gets the English texts.
        bundle=this.getIntent().getExtras();
        mLanguage = bundle.getInt("M_LANG");

        // Only indexes 0 to 3 set texts here; the exit and empty-URL message strings set in these
        // branches are reused later by the toast and the exit dialog.
        if(mLanguage==0) {//English
            sTExit = "Quit this APP?";
            sMExit = "Do you really want to Exit?";
            sMUrl = "Please Input Channel's URL!";

            btnYoutube.setText("Search Video Channel");
            btnAdd.setText("Connect This Channel");
            btnClear.setText("Clear");
            mTxt.setText("Paste The Channel's URL:");
            mTxt1.setText("e.g. https://www.youtube.com/@cnn");

        } else if (mLanguage==1) {//Traditional Chinese
            sTExit = "離開APP？";
            sMExit = "您真的要離開？";
            sMUrl = "請輸入頻道網址!";

            btnYoutube.setText("搜尋影片頻道");
            btnAdd.setText("連結此頻道");
            btnClear.setText("清除");
            mTxt.setText("貼上頻道網址:");
            mTxt1.setText("例如: https://www.youtube.com/@cnn");

        } else if (mLanguage==2) {//Korean
            sTExit = "앱 나가기？";
            sMExit = "이 앱을 실제로 종료하고 싶습니까?";
            sMUrl = "채널의 URL을 입력하세요!";

            btnYoutube.setText("비디오 채널 검색");
            btnAdd.setText("이 채널에 연결");
            btnClear.setText("지우다");
            mTxt.setText("채널의 URL 붙여넣기:");
            mTxt1.setText("예를 들어: https://www.youtube.com/@cnn");

        } else if (mLanguage==3) {//Japanese
            sTExit = "このアプリを終了？";
            sMExit = "このアプリを実際に終了したいですか？";
            sMUrl = "チャンネルの URL を入力してください!";

            btnYoutube.setText("動画チャンネルを検索");
            btnAdd.setText("このチャンネルをリンクする");
            btnClear.setText("クリアする");
            mTxt.setText("チャンネルの URL を貼り付けます:");
            mTxt1.setText("例えば: https://www.youtube.com/@cnn");
        }

        btnYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens YouTube's channel listing through ACTION_VIEW, so the system picks a
                // browser or the YouTube app; the user is expected to copy a channel URL from
                // there and paste it back here.
                Uri webpage = Uri.parse("https://www.youtube.com/user/YouTube/channels");

                Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(webIntent);
            }
        });


        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // length() counts the current text, so an empty box shows the localized prompt
                // instead of loading a fragment.
                if(medtAdd!=null && medtAdd.length() != 0) {
                    mUrl = medtAdd.getText().toString();

                    // Replaces whatever is in the frame with a new fragment for the typed URL;
                    // adding to the back stack lets Back return to the input form rather than
                    // leave the activity.
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.frameLay1, YoutubeFragment.newInstance(mUrl, "channelurl"), "Youtube Fragment")
                            .setReorderingAllowed(true)
                            .addToBackStack(null)
                            .commit();
                }
                else
                    Toast.makeText(CreateChannelActivity.this,sMUrl,Toast.LENGTH_LONG).show();
            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empties the text box; a fragment already shown in the frame stays.
                medtAdd.setText("");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Both items come from search_menu, inflated in onCreateOptionsMenu, which runs before
        // this.
        MenuItem item = menu.findItem(R.id. menuItemHome);
        MenuItem item1 = menu.findItem(R.id. menuItemExit);
        // Reads the index again from the saved extras, so the titles follow the same language as
        // the screen's texts; for example 2 gives the Korean titles.
        if(bundle.getInt("M_LANG")==0) {//English
            item.setTitle("Back To Home");
            item1.setTitle("Exit this APP?");
        }
        else if(bundle.getInt("M_LANG")==1) {//Traditional Chinese
            item.setTitle("回首頁");
            item1.setTitle("離開此APP？");
        }
        else if(bundle.getInt("M_LANG")==2) {//Korean
            item.setTitle("홈페이지");
            item1.setTitle("이 앱을 종료하십시오？");
        }
        else if(bundle.getInt("M_LANG")==3) {//Japanese
            item.setTitle("ホームページ");
            item1.setTitle("このアプリを終了？");
        }


        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menuItemHome: {
                // Starts MainActivity on top of this one, so this screen stays in the back stack
                // behind it.
                Intent intent = new Intent();
                intent.setClass(CreateChannelActivity.this, MainActivity.class);
                startActivity(intent);
                return true;
            }
            case R.id.menuItemExit : {
                // Not cancelable, so tapping outside or Back does not dismiss it; only OK or
                // Cancel closes it.
                new AlertDialog.Builder(CreateChannelActivity.this)
                        .setTitle(sTExit)
                        .setMessage(sMExit)
                        .setCancelable(false)
                        .setIcon(android.R.drawable.star_big_on)

                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finishAffinity(); //finish this activity and all activities below it in the task
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Do nothing
                            }
                        }).show();

                // Returns true at once; the dialog's result arrives later in the button listeners.
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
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
