package com.bririvan.videoplayer.backup;

import java.io.Writer;

/**
 * Writes a favourites backup row by row; opencsv does the quoting.
 */
public class CSVWriter extends com.opencsv.CSVWriter {

    public CSVWriter(Writer writer) {
        super(writer);
    }
}
