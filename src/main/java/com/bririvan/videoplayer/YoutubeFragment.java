/*
 * Fetches YouTube data for a video URL, a channel URL or a search term, stores it as rows in the
 * Room favorites database, then opens ShowYoutubeResult. onCreate reads the two arguments, reopens
 * the shared static database, deletes every row of type "search", and starts one of three
 * AsyncTasks, chosen by the second argument. Each task scrapes a page with Jsoup on a background
 * thread and fills the fragment's fields. On the main thread it then starts ShowYoutubeResult with
 * an M_FAVTYPE extra. Network and parse failures are printed and swallowed, so the result screen
 * still opens, just with no new row.
 */
package com.bririvan.videoplayer;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.room.Room;

import com.bririvan.videoplayer.RoomDataBase.FavoriteDatabase;
import com.bririvan.videoplayer.RoomDataBase.FavoriteList;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class YoutubeFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance and onCreate. param1 carries the URL or the search text.
     * param2 picks the mode: "url", "channelurl", or any other value for a search.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String TAG = "ProgressBar";

    private String mParam1;
    private String mParam2;

    /**
     * Static, so every instance shares one handle. Each onCreate closes the current one and opens
     * a new one, and the tasks write through whichever handle is current when they run.
     */
    public static FavoriteDatabase favoriteDatabase;
    private Bundle bundle;
    /**
     * Scratch fields written by whichever task runs. Only SearchYoutube sets mLength, mViewcount
     * and mOwner, and the other two tasks leave them as they were.
     */
    private String mImgUrl;
    private String mVideoId;
    private String mTitle;
    private String mUrl;
    private String mLength;
    private String mViewcount;
    private String mOwner;
    private String authorOuterH;

    public YoutubeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment YoutubeFragment.
     */
    public static YoutubeFragment newInstance(String param1, String param2) {
        // The arguments go through setArguments, so onCreate can read them again when the system
        // recreates the fragment.
        YoutubeFragment fragment = new YoutubeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments nothing is fetched or deleted, and the fragment shows only its
        // inflated layout.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            //Open Db
            if (favoriteDatabase != null) {
                favoriteDatabase.close();
            }
            // allowMainThreadQueries lets the delete below and the adapter's lookups run on the UI
            // thread. Room otherwise throws on main-thread queries.
            favoriteDatabase = Room.databaseBuilder(getContext(), FavoriteDatabase.class, "myfavdb")
                    .allowMainThreadQueries()
                    .build();

            //Delete all search favorite
            favoriteDatabase.favoriteDao().deleteByfavType("search");
            // Exact, case-sensitive comparison. Every other value, including "search", goes to
            // SearchYoutube.
            if (mParam2.equals("url")) {
                new YoutubeFragment.GetYTData().execute();
            }
            else if (mParam2.equals("channelurl")) {
                new YoutubeFragment.GetChannelData().execute();
            }
            else {
                new YoutubeFragment.SearchYoutube().execute();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_youtube, container, false);
    }

    /**
     * Scrapes one video page. It reads the link elements at fixed positions in the page's link
     * list and stores one "search" row from them.
     */
    class GetYTData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                mUrl = mParam1;
                // Placeholder values set before the fetch. If anything below throws, the
                // placeholders stay in the fields, but no row is added.
                mVideoId = "fail";
                mImgUrl = "fail";
                mTitle = "Connect Youtube Video Failed.";

                Document doc = null;
                try {
                    // ignoreContentType lets non-HTML responses parse instead of throwing. On an
                    // IOException doc stays null, so the first select throws and the outer catch
                    // ends the task.
                    doc = Jsoup.connect(mUrl).timeout(10000).ignoreContentType(true).get();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }

                Element img = doc.select("link").get(7);
                mImgUrl = img.attr("href");
                String[] words1 = mImgUrl.split("/");
                mVideoId = words1[4];

                Element ach = doc.select("link").get(30);
                authorOuterH = ach.attr("content");

                Element ach1 = doc.select("link").get(25);
                mTitle = ach1.attr("title");

                FavoriteList favorite = new FavoriteList();
                favorite.setVideoID(mVideoId);
                favorite.setVideoImg(mImgUrl);
                // Commas in name and singer become spaces, so "A, B" is stored as "A  B".
                favorite.setVideoName(mTitle.replace(",", " "));
                favorite.setVideoSinger(authorOuterH.replace(",", " "));
                // The "search" type is what the next onCreate's delete clears.
                favorite.setFavType("search");
                favoriteDatabase.favoriteDao().addData(favorite);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after doInBackground, whether or not a row was stored. A
            // fragment that left its activity during the fetch opens nothing.
            super.onPostExecute(result);
            if (getActivity() == null) {
                return;
            }
            final Intent intent = new Intent();
            intent.setClass(getActivity(), ShowYoutubeResult.class);
            bundle = new Bundle();
            // The extra says "url", while the stored row's type is "search".
            bundle.putString("M_FAVTYPE", "url");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Same flow as GetYTData, but it reads different fixed link positions. The channel's content
     * attribute serves as both title and singer.
     */
    class GetChannelData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                mUrl = mParam1;
                mVideoId = "fail";
                mImgUrl = "fail";
                mTitle = "Connect Youtube Channel Failed.";

                Document doc = null;
                try {
                    doc = Jsoup.connect(mUrl).timeout(10000).ignoreContentType(true).get();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }

                Element img = doc.select("link").get(16);
                mImgUrl = img.attr("href");

                Element vid = doc.select("link").get(17);
                mVideoId = vid.attr("href");
                String[] words1 = mVideoId.split("/");
                mVideoId = words1[4];
                // Keeps the first character, puts "U" in second place and keeps the rest. For
                // example "UCabc" becomes "U" + "U" + "abc" = "UUabc". An id shorter than two
                // characters throws.
                mVideoId = mVideoId.substring(0, 1) + "U" +  mVideoId.substring(2);

                Element ach = doc.select("link").get(19);
                authorOuterH = ach.attr("content");
                mTitle = authorOuterH;

                FavoriteList favorite = new FavoriteList();
                favorite.setVideoID(mVideoId);
                favorite.setVideoImg(mImgUrl);
                favorite.setVideoName(mTitle.replace(",", " "));
                favorite.setVideoSinger(authorOuterH.replace(",", " "));
                favorite.setFavType("search");
                favoriteDatabase.favoriteDao().addData(favorite);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (getActivity() == null) {
                return;
            }
            final Intent intent = new Intent();
            intent.setClass(getActivity(), ShowYoutubeResult.class);
            bundle = new Bundle();
            bundle.putString("M_FAVTYPE", "channelurl");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Runs a search, parses the results JSON embedded in the page's script, and stores one row per
     * video entry. Each row is tagged with mParam2.
     */
    class SearchYoutube extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // mParam1 is URL encoded, so "&", "#" or "%" stay part of the query.
                mUrl = "https://www.youtube.com/results?search_query=" + URLEncoder.encode(mParam1, "UTF-8");
                Document doc = null;
                try {
                    doc = Jsoup.connect(mUrl).timeout(10000).ignoreContentType(true).get();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                FavoriteList favorite = new FavoriteList();

                Elements scripts = doc.select("script");
                for (int i = 0; i < scripts.size(); i++) {
                    // Only scripts whose data starts with this exact text are parsed. If none
                    // match, no row is stored.
                    if (scripts.get(i).data().startsWith("var ytInitialData")) {
                        String json = scripts.get(i).data();
                        // Drops a fixed 20-character prefix plus the last character. A script
                        // shorter than that throws, and the outer catch ends the scan of the
                        // remaining scripts.
                        json = json.substring(20, json.length() - 1); //length - 1 為了調整最後的分號
                        try {
                            JSONObject mainConts = (JSONObject) new JSONTokener(json).nextValue();
                            // Each getString returns the nested object's JSON text, which is
                            // tokenized again one level down. The path is contents,
                            // twoColumnSearchResultsRenderer, primaryContents,
                            // sectionListRenderer, contents[0], itemSectionRenderer, contents.
                            String twColConts = mainConts.getString("contents");
                            JSONObject twColContsObj = (JSONObject) new JSONTokener(twColConts).nextValue();
                            String primaryConts = twColContsObj.getString("twoColumnSearchResultsRenderer");
                            JSONObject primaryContsObj = (JSONObject) new JSONTokener(primaryConts).nextValue();
                            String secPriConts = primaryContsObj.getString("primaryContents");
                            JSONObject secPriContObj = (JSONObject) new JSONTokener(secPriConts).nextValue();
                            String secConts = secPriContObj.getString("sectionListRenderer");
                            JSONObject secContObj = (JSONObject) new JSONTokener(secConts).nextValue();
                            // Only the first section is read, so results in later sections are
                            // ignored.
                            String itemConts = secContObj.getJSONArray("contents").getJSONObject(0).getString("itemSectionRenderer");
                            JSONObject itemContsObj = (JSONObject) new JSONTokener(itemConts).nextValue();
                            JSONArray videos = itemContsObj.getJSONArray("contents");
                            //找到這個放影片資訊的陣列之後就可以開始取出裏面的資訊
                            for (int j = 0; j < videos.length(); j++) {
                                JSONObject videoObj = videos.getJSONObject(j);
                                String videoRendererStr;
                                //有的videoObj會是null（裡面沒videoRenderer這個key），所以做個例外處理
                                try {
                                    // getString throws JSONException for a missing key, and that
                                    // catch is what skips entries that are not videos.
                                    videoRendererStr = videoObj.getString("videoRenderer");
                                    if (videoRendererStr == null) {
                                        continue;
                                    }
                                }
                                catch (JSONException e) {
                                    continue;
                                }
                                JSONObject videoRenderer = (JSONObject) new JSONTokener(videoRendererStr).nextValue();
                                // A missing length or view count, as on a live stream, reads as
                                // empty. Any other missing key throws, and the catch below then
                                // leaves the whole loop, so results after that one are not stored.
                                mVideoId = videoRenderer.getString("videoId");

                                String tbImg = videoRenderer.getString("thumbnail");
                                JSONObject tbImgObj = (JSONObject) new JSONTokener(tbImg).nextValue();
                                // Takes the first entry of the thumbnails array.
                                JSONObject maxtbImg = tbImgObj.getJSONArray("thumbnails").getJSONObject(0);
                                mImgUrl = maxtbImg.getString("url");

                                String getTitle = videoRenderer.getString("title");
                                JSONObject titleObj = (JSONObject) new JSONTokener(getTitle).nextValue();
                                JSONObject thisrunsObj = titleObj.getJSONArray("runs").getJSONObject(0);
                                mTitle = thisrunsObj.getString("text");

                                // The "{}" default parses to an empty object, whose optString
                                // gives "".
                                String lenStr = videoRenderer.optString("lengthText", "{}");
                                JSONObject lenObj = (JSONObject) new JSONTokener(lenStr).nextValue();
                                mLength = lenObj.optString("simpleText");

                                String cntStr = videoRenderer.optString("viewCountText", "{}");
                                JSONObject cntObj = (JSONObject) new JSONTokener(cntStr).nextValue();
                                mViewcount = cntObj.optString("simpleText");

                                String sigStr = videoRenderer.getString("ownerText");
                                JSONObject sigObj = (JSONObject) new JSONTokener(sigStr).nextValue();
                                JSONObject runsObj = sigObj.getJSONArray("runs").getJSONObject(0);
                                mOwner = runsObj.getString("text");

                                // The same FavoriteList object is refilled and passed to addData
                                // for each result.
                                favorite.setVideoID(mVideoId);
                                favorite.setVideoImg(mImgUrl);
                                favorite.setVideoName(mTitle);
                                favorite.setVideoLength(mLength);
                                favorite.setVideoViewcount(mViewcount);
                                favorite.setVideoSinger(mOwner);
                                // Rows carry mParam2 as their type, not the literal "search". The
                                // next onCreate's delete clears them only when mParam2 is
                                // "search".
                                favorite.setFavType(mParam2);
                                favoriteDatabase.favoriteDao().addData(favorite);
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (getActivity() == null) {
                return;
            }
            final Intent intent = new Intent();
            intent.setClass(getActivity(), ShowYoutubeResult.class);
            bundle = new Bundle();
            // The extra is mParam2, the same value the rows were tagged with.
            bundle.putString("M_FAVTYPE", mParam2);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
