package com.bririvan.videoplayer.backup;

import java.io.Reader;

/**
 * Reads a favourites backup row by row; opencsv does the parsing. readNext gives null at the end.
 */
public class CSVReader extends com.opencsv.CSVReader {

    public CSVReader(Reader reader) {
        super(reader);
    }
}
