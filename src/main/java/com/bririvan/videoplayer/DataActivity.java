/*
 * Shows a video's id, image reference and title, taken as strings from the launching Intent's
 * extras, in three text boxes.
 */
package com.bririvan.videoplayer;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class DataActivity extends AppCompatActivity {

    Bundle bundle;
    EditText medtText,medtText1, medtText2;
    private String mTitle;
    private String mJPG;
    private String mCreator;
    private String mVID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_data);
        // The extras must be present; a missing string key gives null, which shows as empty text.
        bundle = this.getIntent().getExtras();
        mTitle = bundle.getString("M_TITLE");
        mJPG = bundle.getString("M_JPG");
        mCreator = bundle.getString("M_CREATOR");
        mVID = bundle.getString("M_VID");
        medtText = findViewById(R.id.edtText);
        medtText1 = findViewById(R.id.edtText1);
        medtText2 = findViewById(R.id.edtText2);

        // The order is id, then image, then title, matching edtText, edtText1 and edtText2.
        medtText.setText(mVID);
        medtText1.setText(mJPG);
        medtText2.setText(mTitle);

    }
}
