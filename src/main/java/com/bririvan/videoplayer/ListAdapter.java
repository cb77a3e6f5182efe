package com.bririvan.videoplayer;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The main list: one plain row a string.
 */
public class ListAdapter extends ArrayAdapter<String> {

    public ListAdapter(Context context, String[] list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }
}
