/*
 * Robolectric tests for the backup and restore items of the main screen. Each test fills the
 * favourites table, taps main item 6 (backup) or 7 (restore), and answers the document picker with
 * a file in a temporary folder. A local content provider serves that file. The assertions fix the
 * CSV layout: a quoted header, then one quoted row per favourite with an empty last field for id.
 */
package com.bririvan.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bririvan.videoplayer.RoomDataBase.FavoriteList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Serves the picked files under content URIs, as the document picker's provider does. */
    public static class Documents extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The URI's path is the file's own path, so the file is opened directly in the
            // requested mode. A missing file throws FileNotFoundException, which is what the
            // unreadable-document test relies on.
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports the same type, whatever it names.
            return "text/csv";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Taps item on MainActivity, then answers the document picker it opens with file. */
    private static Intent pick(MainActivity main, int item, File file) {
        // Registers the provider under the "documents" authority that the URI below names. This
        // must happen before the result is delivered.
        Robolectric.setupContentProvider(Documents.class, "documents");
        Intent picker = UserSteps.tapMainItem(main, item);
        Uri document = new Uri.Builder().scheme("content").authority("documents").path(file.getPath()).build();
        // Delivers RESULT_OK carrying the URI as if the user had picked the file. The assertions
        // that follow expect the activity to have handled it by the time pick returns.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(document));
        return picker;
    }

    @Test
    public void backupWritesTheHeaderAndOneRowAFavouriteLeavingOutSearchRows() throws Exception {
        UserSteps.favorites().addData(UserSteps.favorite("vid01", "First video", "video"));
        UserSteps.favorites().addData(UserSteps.favorite("UUchan", "A channel", "channel"));
        UserSteps.favorites().addData(UserSteps.favorite("UUrec", "Recommended", "searchchannel"));
        UserSteps.favorites().addData(UserSteps.favorite("vid02", "Found", "search"));
        File csv = folder.newFile("backup.csv");

        Intent picker = pick(UserSteps.startMain(), 6, csv);

        assertEquals("My Favorites has been backed up to the SD card", ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());
        // Only the suffix is checked, since the rest of the suggested file name is not fixed by
        // this test.
        assertEquals(true, picker.getStringExtra(Intent.EXTRA_TITLE).endsWith("_videos.csv"));
        List<String> lines = Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8);
        // Four rows are stored but only three lines are expected: the header, the video row and
        // the channel row. The searchchannel and search rows are not written.
        assertEquals(3, lines.size());
        assertEquals("\"videoID\",\"videoName\",\"videoSinger\",\"videoImg\",\"favType\",\"id\"", lines.get(0));
        // The expected singer and image are the values UserSteps.favorite gave vid01. The trailing
        // comma leaves the id column empty.
        assertEquals("\"vid01\",\"First video\",\"Singer of First video\","
                + "\"https://i.ytimg.com/vi/vid01/hqdefault.jpg\",\"video\",", lines.get(1));
        assertEquals(true, lines.get(2).startsWith("\"UUchan\","));
    }

    @Test
    public void restoreReplacesTheTableWithTheFileAndFillsEmptyFieldsWithX() throws Exception {
        UserSteps.favorites().addData(UserSteps.favorite("old01", "Old video", "video"));
        File csv = folder.newFile("restore.csv");
        // The second field holds a comma inside quotes and the third field is empty. These are the
        // two cases the assertions below check.
        Files.write(csv.toPath(), ("\"videoID\",\"videoName\",\"videoSinger\",\"videoImg\",\"favType\",\"id\"\n"
                + "\"vid01\",\"First, video\",\"\",\"https://img/1.jpg\",\"video\",\n"
                + "\"UUchan\",\"A channel\",\"Owner\",\"https://img/2.jpg\",\"channel\",\n").getBytes(StandardCharsets.UTF_8));

        Intent picker = pick(UserSteps.startMain(), 7, csv);

        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        List<FavoriteList> videos = UserSteps.favorites().getFavoriteData("video");
        // Only one video row remains, and it is vid01, so old01 is gone: restore replaces the
        // table instead of appending to it.
        assertEquals(1, videos.size());
        assertEquals("vid01", videos.get(0).getVideoID());
        assertEquals("First, video", videos.get(0).getVideoName());
        // An empty field in the file is stored as "X".
        assertEquals("X", videos.get(0).getVideoSinger());
        assertEquals("https://img/1.jpg", videos.get(0).getVideoImg());
        // The expected text ends in a full-width exclamation mark, not an ASCII one.
        assertEquals("Data have been restored！", ShadowToast.getTextOfLatestToast());
        assertEquals("Owner", UserSteps.favorites().getFavoriteData("channel").get(0).getVideoSinger());
    }

    @Test
    public void aDocumentThatCannotBeReadIsNotReportedAsRestored() throws Exception {
        UserSteps.favorites().addData(UserSteps.favorite("old01", "Old video", "video"));
        // The file is never created, so opening it through the provider fails.
        pick(UserSteps.startMain(), 7, new File(folder.getRoot(), "gone.csv"));

        assertEquals("Unable to restore. Retry", ShadowToast.getTextOfLatestToast());
        // The failed restore must leave the existing row in place.
        assertEquals(1, UserSteps.favorites().getFavoriteData("video").size());
    }

    @Test
    public void aBackupRestoredGivesBackTheSameFavourites() throws Exception {
        UserSteps.favorites().addData(UserSteps.favorite("vid01", "First video", "video"));
        UserSteps.favorites().addData(UserSteps.favorite("vid02", "Second video", "video"));
        UserSteps.favorites().addData(UserSteps.favorite("UUchan", "A channel", "channel"));
        File csv = folder.newFile("roundtrip.csv");
        MainActivity main = UserSteps.startMain();
        pick(main, 6, csv);
        // The table is emptied between backup and restore, so the counts below come only from the
        // file.
        UserSteps.favorites().deleteAll();
        pick(main, 7, csv);

        List<FavoriteList> videos = UserSteps.favorites().getFavoriteData("video");
        assertEquals(2, videos.size());
        // Row order survives the round trip: the second video added is still second.
        assertEquals("Second video", videos.get(1).getVideoName());
        assertEquals("Singer of Second video", videos.get(1).getVideoSinger());
        assertEquals(1, UserSteps.favorites().getFavoriteData("channel").size());
    }
}
