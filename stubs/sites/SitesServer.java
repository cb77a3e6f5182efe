/*
 * handle routes each request by host and path to one builder, and every builder answers with a
 * status, content type and body triple that handle writes out as UTF-8; video and channel lookups
 * go through two maps that the constructor fills once from the data file, keyed by video id.
 */
package sites;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Local replacement of the sites that the app reads, which can't be reached here: the video
 * site's search, video and channel pages, its Data API v3 (playlistItems, videos) and the radio's
 * chart page. It serves what stubs/sites/sites.json holds over HTTPS on 127.0.0.1:443, with the
 * certificate that tools/resources.sh makes for those host names (target/sites.p12); the build's
 * hosts file points the names at this machine.
 */
public class SitesServer {
    static final String DATA = "stubs/sites/sites.json";
    static final String KEYSTORE = "target/sites.p12";
    static final int PAGE_LINKS = 31;

    private static HttpsServer sServer;

    private final JsonObject mData;
    private final Map<String, JsonObject> mVideos = new HashMap<>();
    private final Map<String, JsonObject> mChannelOfVideo = new HashMap<>();

    SitesServer(JsonObject data) {
        mData = data;
        for (JsonElement channel : data.getAsJsonArray("channels")) {
            for (JsonElement video : channel.getAsJsonObject().getAsJsonArray("videos")) {
                String id = video.getAsJsonObject().get("id").getAsString();
                mVideos.put(id, video.getAsJsonObject());
                mChannelOfVideo.put(id, channel.getAsJsonObject());
            }
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Sites served on https://127.0.0.1:443");
    }

    /** Starts the server once; later calls find it running. */
    public static synchronized void start() throws Exception {
        if (sServer != null) {
            return;
        }
        JsonObject data;
        try (Reader reader = new FileReader(DATA, StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(KEYSTORE)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        // Under Robolectric, Conscrypt serves the EC parameters, which the JDK's own TLS can't use.
        Provider conscrypt = Security.getProvider("Conscrypt");
        SSLContext tls = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        SitesServer sites = new SitesServer(data);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", sites::handle);
        server.start();
        sServer = server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String[] answer; // status, content type, body
        if (host.equals("youtu.be")) {
            answer = videoPage(path.substring(1));
        } else if (path.equals("/watch")) {
            answer = videoPage(query.get("v"));
        } else if (path.equals("/results")) {
            answer = html(searchPage(query.getOrDefault("search_query", "")));
        } else if (path.startsWith("/@") || path.startsWith("/channel/")) {
            answer = channelPage(path);
        } else if (path.startsWith("/youtube/v3/")) {
            answer = dataApi(path.substring("/youtube/v3/".length()), query);
        } else if (path.equals("/program_topchart.php")) {
            answer = html(chartPage());
        } else {
            answer = notFound();
        }
        byte[] body = answer[2].getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer[1] + "; charset=utf-8");
        exchange.sendResponseHeaders(Integer.parseInt(answer[0]), body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The page's link elements, where the app reads them: index 7 the thumbnail, 25 the title, 30 the channel. */
    private String[] videoPage(String id) {
        JsonObject video = id == null ? null : mVideos.get(id);
        if (video == null) {
            return notFound();
        }
        String[] links = emptyLinks();
        links[7] = "<link rel=\"image_src\" href=\"" + thumbnail(id) + "\">";
        links[25] = "<link rel=\"alternate\" type=\"application/json+oembed\" title=\""
                + escape(text(video, "title")) + "\" href=\"https://www.youtube.com/oembed?v=" + id + "\">";
        links[30] = "<link itemprop=\"name\" content=\"" + escape(text(mChannelOfVideo.get(id), "name")) + "\">";
        return html(String.join("\n", links));
    }

    /** A channel by @handle or /channel/UC…: index 16 its picture, 17 its /channel/ link, 19 its name. */
    private String[] channelPage(String path) {
        for (JsonElement element : mData.getAsJsonArray("channels")) {
            JsonObject channel = element.getAsJsonObject();
            if (path.equals("/@" + text(channel, "handle")) || path.equals("/channel/" + text(channel, "id"))) {
                String[] links = emptyLinks();
                links[16] = "<link rel=\"image_src\" href=\"" + escape(text(channel, "thumb")) + "\">";
                links[17] = "<link rel=\"canonical\" href=\"https://www.youtube.com/channel/" + text(channel, "id") + "\">";
                links[19] = "<link itemprop=\"name\" content=\"" + escape(text(channel, "name")) + "\">";
                return html(String.join("\n", links));
            }
        }
        return notFound();
    }

    /** Videos whose title or channel shares a word with the query, most shared words first. */
    String searchPage(String searchQuery) {
        Set<String> words = words(searchQuery);
        List<JsonObject> found = new ArrayList<>();
        Map<JsonObject, Integer> shared = new HashMap<>();
        for (Map.Entry<String, JsonObject> entry : mVideos.entrySet()) {
            Set<String> videoWords = words(text(entry.getValue(), "title") + " "
                    + text(mChannelOfVideo.get(entry.getKey()), "name"));
            videoWords.retainAll(words);
            if (!videoWords.isEmpty()) {
                found.add(entry.getValue());
                shared.put(entry.getValue(), videoWords.size());
            }
        }
        found.sort(Comparator.comparing((JsonObject video) -> -shared.get(video)).thenComparing(video -> text(video, "id")));
        JsonArray contents = new JsonArray();
        contents.add(new Gson().fromJson("{\"searchPyvRenderer\":{}}", JsonObject.class));
        for (JsonObject video : found) {
            String id = text(video, "id");
            JsonObject renderer = new JsonObject();
            renderer.addProperty("videoId", id);
            renderer.add("thumbnail", object("thumbnails", array(object("url", thumbnail(id)))));
            renderer.add("title", object("runs", array(object("text", text(video, "title")))));
            int seconds = video.get("seconds").getAsInt();
            if (video.has("live")) {
                // A live stream has no length, and its viewers come in runs.
                renderer.add("viewCountText", object("runs", array(object("text",
                        String.format(Locale.ROOT, "%,d watching", video.get("views").getAsLong())))));
            } else {
                renderer.add("lengthText", object("simpleText", String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60)));
                renderer.add("viewCountText", object("simpleText", String.format(Locale.ROOT, "%,d views", video.get("views").getAsLong())));
            }
            renderer.add("ownerText", object("runs", array(object("text", text(mChannelOfVideo.get(id), "name")))));
            contents.add(object("videoRenderer", renderer));
        }
        JsonObject data = object("contents", object("twoColumnSearchResultsRenderer", object("primaryContents",
                object("sectionListRenderer", object("contents", array(object("itemSectionRenderer",
                        object("contents", contents))))))));
        return "<script>var ytInitialData = " + new Gson().toJson(data) + ";</script>";
    }

    private String chartPage() {
        StringBuilder page = new StringBuilder();
        for (JsonElement song : mData.getAsJsonArray("chart")) {
            page.append("<div class=\"item\"><div class=\"txt01\">").append(escape(text(song.getAsJsonObject(), "song")))
                    .append("</div><div class=\"txt03\">").append(escape(text(song.getAsJsonObject(), "singer")))
                    .append("</div></div>\n");
        }
        return page.toString();
    }

    /** playlistItems (playlist UU… is the uploads of channel UC…) and videos; a request without a key is refused. */
    String[] dataApi(String method, Map<String, String> query) {
        if (query.getOrDefault("key", "").isEmpty()) {
            return apiError(403, "PERMISSION_DENIED",
                    "The request is missing a valid API key.");
        }
        JsonObject response = new JsonObject();
        JsonArray items = new JsonArray();
        // The part parameter is ignored: every item carries the same fields whatever parts are
        // asked for, while the Data API returns only the requested parts.
        if (method.equals("playlistItems")) {
            String playlistId = query.getOrDefault("playlistId", "");
            JsonObject channel = null;
            for (JsonElement element : mData.getAsJsonArray("channels")) {
                if (playlistId.startsWith("UU") && text(element.getAsJsonObject(), "id").equals("UC" + playlistId.substring(2))) {
                    channel = element.getAsJsonObject();
                }
            }
            if (channel == null) {
                return apiError(404, "NOT_FOUND", "The playlist identified with the request's playlistId parameter cannot be found.");
            }
            JsonArray videos = channel.getAsJsonArray("videos");
            // Page tokens here are decimal offsets into the channel's video list, so pageToken 5
            // with maxResults 5 over 12 videos reads indexes 5 to 9 and hands back nextPageToken
            // 10; the Data API's tokens are opaque strings.
            int from = Integer.parseInt(query.getOrDefault("pageToken", "0"));
            int to = Math.min(videos.size(), from + Integer.parseInt(query.getOrDefault("maxResults", "5")));
            for (int i = from; i < to; i++) {
                items.add(object("contentDetails", object("videoId", text(videos.get(i).getAsJsonObject(), "id"))));
            }
            response.addProperty("kind", "youtube#playlistItemListResponse");
            if (to < videos.size()) {
                response.addProperty("nextPageToken", String.valueOf(to));
            }
        } else if (method.equals("videos")) {
            for (String id : query.getOrDefault("id", "").split(",")) {
                JsonObject video = mVideos.get(id);
                if (video == null) {
                    continue;
                }
                JsonObject snippet = new JsonObject();
                snippet.addProperty("publishedAt", text(video, "published"));
                snippet.addProperty("title", text(video, "title"));
                // Only the high thumbnail is given, where the Data API also lists default and
                // medium sizes.
                snippet.add("thumbnails", object("high", object("url", thumbnail(id))));
                JsonObject item = object("id", id);
                item.add("snippet", snippet);
                int seconds = video.get("seconds").getAsInt();
                // Durations count whole minutes, so 3725 seconds is written PT62M5S, where the
                // Data API writes PT1H2M5S.
                item.add("contentDetails", object("duration", "PT" + seconds / 60 + "M" + seconds % 60 + "S"));
                item.add("statistics", object("viewCount", video.get("views").getAsString()));
                items.add(item);
            }
            response.addProperty("kind", "youtube#videoListResponse");
        } else {
            return apiError(404, "NOT_FOUND", "Method not found.");
        }
        response.add("items", items);
        return new String[] {"200", "application/json", new Gson().toJson(response)};
    }

    private static String[] apiError(int code, String status, String message) {
        JsonObject error = object("message", message);
        error.addProperty("code", code);
        error.addProperty("status", status);
        return new String[] {String.valueOf(code), "application/json", new Gson().toJson(object("error", error))};
    }

    private static String[] html(String body) {
        return new String[] {"200", "text/html", "<!DOCTYPE html><html><head>" + body + "</head><body></body></html>"};
    }

    private static String[] notFound() {
        return new String[] {"404", "text/html", "<!DOCTYPE html><html><body>Not Found</body></html>"};
    }

    private static String[] emptyLinks() {
        String[] links = new String[PAGE_LINKS];
        Arrays.fill(links, "<link rel=\"preconnect\" href=\"https://www.youtube.com\">");
        return links;
    }

    private static String thumbnail(String videoId) {
        return "https://i.ytimg.com/vi/" + videoId + "/hqdefault.jpg";
    }

    private static Set<String> words(String text) {
        Set<String> words = new HashSet<>();
        for (String word : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                // A repeated name, such as the client's id=a&id=b, reads as id=a,b.
                query.merge(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "",
                        (first, next) -> first + "," + next);
            }
        }
        return query;
    }

    private static String text(JsonObject object, String name) {
        return object.get(name).getAsString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    private static JsonObject object(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }

    private static JsonObject object(String name, String value) {
        JsonObject object = new JsonObject();
        object.addProperty(name, value);
        return object;
    }

    private static JsonArray array(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }
}
