/*
 * Builds a list of chart songs, finds a YouTube video for each, stores the matches as favorite
 * rows tagged "hotmusic", then opens the list screen. onCreate opens the Room database, clears
 * earlier "hotmusic" rows and fetches the chart page with OkHttp. The response text goes into
 * mResult, and GetSongLists, started from the OkHttp callback, parses it. In the background, song
 * and singer names are paired from two sets of divs, and each pair becomes a YouTube search. The
 * ytInitialData JSON embedded in each results page yields the first video's id, thumbnail and
 * title, and each found video is added to the database. onPostExecute then starts
 * ShowFavouriteList with the same type tag.
 */
package com.bririvan.videoplayer;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.room.Room;

import com.bririvan.videoplayer.RoomDataBase.FavoriteDatabase;
import com.bririvan.videoplayer.RoomDataBase.FavoriteList;
import com.bririvan.videoplayer.model.Songs;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class ProcessActivity extends AppCompatActivity {
    private String TAG = ProcessActivity.class.getSimpleName();
    /**
     * Raw chart page HTML, written in the OkHttp callback and read by GetSongLists; it must be set
     * before the task starts.
     */
    private String mResult;
    /**
     * Per-song search results, overwritten for every song in the loop below.
     */
    private String mUrl, mVideoId, mTitle, mImgUrl;
    private String mSongName, mSinger;
    private String mLength, mViewcount;
    private List<Songs> songLists;
    /**
     * Static handle to the favorites database; it is closed and replaced both in onCreate and
     * again in GetSongLists.
     */
    public static FavoriteDatabase favoriteDatabase;
    private Bundle bundle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process);

        // Closes any handle left from an earlier run before building a new one over the same
        // "myfavdb" file; allowMainThreadQueries lets the delete below run on the UI thread.
        if (favoriteDatabase != null) {
            favoriteDatabase.close();
        }
        favoriteDatabase = Room.databaseBuilder(getApplicationContext(), FavoriteDatabase.class, "myfavdb")
                .allowMainThreadQueries()
                .build();

        // Old chart rows are removed before the fetch, so a run stores only its own matches; if
        // the fetch or parse fails, no "hotmusic" rows remain.
        favoriteDatabase.favoriteDao().deleteByfavType("hotmusic");

        OkHttpClient client = new OkHttpClient().newBuilder().build();
        Request request = new Request.Builder().
                url("https://www.icrt.com.tw/program_topchart.php?&mlevel1=12&mlevel2=26&level_id=2").
                build();

        // enqueue runs the request off the main thread and calls back on an OkHttp worker thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // On failure only a log line is written; no task is started and the next screen is
                // not opened.
                Log.d(TAG, "onFailure");
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                // The body is read here, before the task is started, because doInBackground parses
                // mResult.
                mResult = response.body().string();
                new GetSongLists().execute();
            }
        });


    }

    /**
     * Parses, searches and inserts in doInBackground and navigates in onPostExecute; any exception
     * in the background ends the work early, but navigation still happens.
     */
    class GetSongLists extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {

                // A fresh list is built on each run, so songs from an earlier run are not kept.
                songLists = new ArrayList<>();

                Document doc=Jsoup.parse(mResult);
                Elements elements, elements2;

                elements = doc.select("div.txt01");
                elements2 = doc.select("div.txt03");

                // Names and singers are paired by index, with i running over the song-name divs;
                // if there are fewer singer divs, get throws and the outer catch ends the work
                // before anything is stored.
                for(int i=0;i < elements.size(); i++) {
                    mSongName = elements.get(i).text();
                    mSinger = elements2.get(i).text();
                    Songs mSongs = new Songs(mSongName, mSinger, "");
                    songLists.add(mSongs);
                }

                // The static field is pointed at a new database object on the same "myfavdb" file
                // before the inserts below.
                if (favoriteDatabase != null) {
                    favoriteDatabase.close();
                }
                favoriteDatabase = Room.databaseBuilder(getApplicationContext(), FavoriteDatabase.class, "myfavdb")
                        .allowMainThreadQueries()
                        .build();

                // One FavoriteList object is refilled and passed to addData for every matched
                // song.
                FavoriteList mFavoriteList = new FavoriteList();

                for(int i=0;i<songLists.size();i++) {
                    // Example: title "Hello" and singer "Adele" give "Hello+Adele+Official".
                    // Title and singer are URL encoded, so a space becomes "+" and a reserved
                    // character such as "&" stays part of the query.
                    String keyword = URLEncoder.encode(songLists.get(i).getSongTitle(), "UTF-8")+"+"+URLEncoder.encode(songLists.get(i).getSinger(), "UTF-8")+"+Official";
                    mUrl = "https://www.youtube.com/results?search_query="+keyword;
                    Document document = null;//抓取Youtube影片網站
                    // The previous song's video is not carried over to this one.
                    mTitle = null;
                    try {
                        // 10*1000 ms is a 10-second timeout. On an IOException this song is
                        // skipped and the next one is searched.
                        document = Jsoup.connect(mUrl).timeout(10*1000).ignoreContentType(true).get();
                    } catch (IOException e) {
                        e.printStackTrace();
                        continue;
                    }
                    Elements links = document.select("script");//找到"script"的元素然後解析裡面關於入口網的json檔
                    //取得影片ID及縮圖url,影片名稱
                    for(int k = 0; k < links.size(); k++)
                    {
                        // Only script blocks whose text begins with the ytInitialData assignment
                        // are parsed; if several match, the last successful parse wins.
                        if(links.get(k).data().startsWith("var ytInitialData"))
                        {
                            String json = links.get(k).data();
                            // Drops 20 leading characters and the final one, leaving text that
                            // must parse as one JSON object; a page of another shape makes a step
                            // below throw JSONException, which is caught at the end of this block.
                            String targetJsonString = json.substring(20, json.length() - 1);
                            try {
                                JSONTokener jsonTokener = new JSONTokener(targetJsonString);
                                JSONObject targetObject = (JSONObject) jsonTokener.nextValue();
                                // getString on an object value returns its JSON text, so each
                                // level is re-read by a new JSONTokener: contents,
                                // twoColumnSearchResultsRenderer, primaryContents,
                                // sectionListRenderer.
                                String targetString0 = targetObject.getString("contents");
                                jsonTokener = new JSONTokener(targetString0);
                                targetObject = (JSONObject) jsonTokener.nextValue();
                                String targetString1 = targetObject.getString("twoColumnSearchResultsRenderer");
                                jsonTokener = new JSONTokener(targetString1);
                                targetObject = (JSONObject) jsonTokener.nextValue();
                                String targetString2 = targetObject.getString("primaryContents");
                                jsonTokener = new JSONTokener(targetString2);
                                targetObject = (JSONObject) jsonTokener.nextValue();
                                String targetString3 = targetObject.getString("sectionListRenderer");
                                jsonTokener = new JSONTokener(targetString3);
                                targetObject = (JSONObject) jsonTokener.nextValue();
                                JSONArray targetArray = targetObject.getJSONArray("contents");
                                // Only the first section of the results is searched.
                                targetObject = targetArray.getJSONObject(0);
                                String targetString4 = targetObject.getString("itemSectionRenderer");
                                jsonTokener = new JSONTokener(targetString4);
                                targetObject = (JSONObject) jsonTokener.nextValue();
                                targetArray = targetObject.getJSONArray("contents");

                                String targetString5 = null;
                                // Takes the first entry that has a videoRenderer. Entries without
                                // one throw JSONException and are skipped; with none at all, no
                                // video is found for this song.
                                for (int m = 0; m < targetArray.length(); m++) {
                                    JSONObject jsonObject = targetArray.getJSONObject(m);
                                    try {
                                        targetString5 = jsonObject.getString("videoRenderer");
                                        break;
                                    } catch (JSONException e) {
                                        continue;
                                    }
                                }
                                if (targetString5 == null) {
                                    // This continue moves on to the next script block, not the
                                    // next song; mTitle stays null, so the song is skipped below.
                                    continue;
                                }

                                jsonTokener = new JSONTokener(targetString5);
                                targetObject = (JSONObject) jsonTokener.nextValue();
                                // mTitle, read last, is reset per song. If parsing fails for a
                                // song, it stays null and the song is left out.
                                mVideoId = targetObject.getString("videoId");
                                //取得每部影片的縮圖url
                                String targetString6 = targetObject.getString("thumbnail");
                                jsonTokener = new JSONTokener(targetString6);
                                JSONObject thumbnailObject = (JSONObject) jsonTokener.nextValue();
                                JSONArray targetArray2 = thumbnailObject.getJSONArray("thumbnails");
                                // The first thumbnail's url is taken as the image.
                                JSONObject targetObject2 = targetArray2.getJSONObject(0);
                                mImgUrl = targetObject2.getString("url");

                                String targetString7 = targetObject.getString("title");
                                jsonTokener = new JSONTokener(targetString7);
                                targetObject = (JSONObject) jsonTokener.nextValue();
                                JSONArray targetArray3 = targetObject.getJSONArray("runs");
                                // The first text run is taken as the video title.
                                JSONObject targetObject3 = targetArray3.getJSONObject(0);
                                mTitle = targetObject3.getString("text");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (mTitle == null) {
                        continue;
                    }
                    // The in-memory song also gets the video id, but songLists is not passed to
                    // the next screen; only the database rows are.
                    songLists.get(i).setVideoID(mVideoId);
                    mFavoriteList.setVideoID(mVideoId);
                    mFavoriteList.setVideoImg(mImgUrl);
                    // Commas in title and singer become spaces before storing, e.g. "Hello, World"
                    // becomes "Hello  World".
                    mFavoriteList.setVideoName(mTitle.replace(",", " "));
                    mFavoriteList.setVideoSinger(songLists.get(i).getSinger().replace(",", " "));
                    mFavoriteList.setFavType("hotmusic");

                    // Each match is written at once, so songs already stored stay even if a later
                    // song throws.
                    favoriteDatabase.favoriteDao().addData(mFavoriteList);
                }

            } catch (Exception e) {
                // Any failure not caught above ends the whole loop here; onPostExecute still runs
                // with whatever rows were stored.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Runs on the main thread after doInBackground returns, whatever it managed to store.
            Intent intent = new Intent();
            intent.setClass(ProcessActivity.this, ShowFavouriteList.class);

            bundle = new Bundle();
            // The same "hotmusic" tag the rows were stored under is passed as M_FAVTYPE.
            bundle.putString("M_FAVTYPE", "hotmusic");
            intent.putExtras(bundle);

            startActivity(intent);

        }
    }
}
