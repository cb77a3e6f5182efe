/*
 * Dialog button listener that finishes the SearchResult activity given to it, whichever button was
 * pressed.
 */
package com.bririvan.videoplayer;

import android.content.DialogInterface;

class SearchResultFinishListener implements DialogInterface.OnClickListener {
    final SearchResult outer;

    SearchResultFinishListener(final SearchResult outer)
    {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        outer.finish();
    }
}
