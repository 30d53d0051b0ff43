// Stand-in for the app's news server, the version-check address and the YouTube Data API: serves the data files in stubs/server/data.
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Serves, from JSON data files holding one item per line, the lists the app asks for. Items are
 * filtered by simple pattern matching on their lines. In the served text "{base}" becomes the
 * base URL of the request and "{ago:N}" the Unix time in seconds N minutes ago.
 *
 * In-process: {@code NewsServer s = NewsServer.start(0); s.baseUrl(); s.uploads();}
 * Standalone: {@code java stubs/server/java/newsserver/NewsServer.java 8099}
 */
public final class NewsServer {

    /** One citizen-news upload: the query fields (and any plain multipart fields), the file part. */
    public record Upload(Map<String, String> fields, String fileName, byte[] bytes) {
        public String field(String name) {
            return fields.get(name);
        }
    }

    static final int NEWS_PAGE_SIZE = 20;
    static final Pattern CATEGORY = Pattern.compile("\"Category\":\\[([^\\]]*)\\]");
    static final Pattern STRING = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"");
    static final Pattern AGO = Pattern.compile("\\{ago:(\\d+)\\}");
    static final Pattern IMAGE_SIZE = Pattern.compile("_(t|200|default|medium|high|standard|maxres)$");
    static final int[] COLOURS = {0x1E88E5, 0xE53935, 0x43A047, 0xFB8C00, 0x8E24AA, 0x00ACC1, 0x6D4C41, 0x546E7A};

    private final HttpServer http;
    private final List<Upload> uploads = new CopyOnWriteArrayList<>();
    private final List<String> news;
    private final List<String> popular;
    private final List<String> push;
    private final List<String> gallery;
    private final List<String> liveTv;
    private final List<String> version;
    private final List<String> playlists;
    private final List<String> playlistItems;

    private NewsServer(HttpServer http, Path data) throws IOException {
        this.http = http;
        news = items(data.resolve("news.json"));
        popular = ids(data.resolve("popular.json"));
        push = ids(data.resolve("push_notification.json"));
        gallery = items(data.resolve("gallery.json"));
        liveTv = items(data.resolve("live_tv.json"));
        version = items(data.resolve("version.json"));
        playlists = items(data.resolve("youtube_playlists.json"));
        playlistItems = items(data.resolve("youtube_playlist_items.json"));
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "news-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Starts a server on the loopback address; port 0 picks a free port. */
    public static NewsServer start(int port) throws IOException {
        Path data = Paths.get(System.getProperty("news.server.data", "stubs/server/data"));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        NewsServer server = new NewsServer(http, data);
        http.start();
        return server;
    }

    public String baseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The uploads received so far, oldest first. */
    public List<Upload> uploads() {
        return Collections.unmodifiableList(new ArrayList<>(uploads));
    }

    public static void main(String[] args) throws Exception {
        NewsServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host != null ? "http://" + host : baseUrl();
            List<String> list;
            if (path.startsWith("/ta/mobile_dstream/")) {
                path = path.substring(3);
            }
            if (path.startsWith("/images/")) {
                send(ex, 200, "image/png", png(path.substring(8)));
            } else if (path.equals("/voices/citizenvoice")) {
                if (!"POST".equals(ex.getRequestMethod())) {
                    json(ex, 405, "{\"error\":\"POST only\"}", base);
                } else {
                    String answer = upload(ex, q);
                    if (answer == null) {
                        // an upload without file content is refused
                        json(ex, 400, "{\"status\":\"error\",\"message\":\"File required\"}", base);
                    } else {
                        json(ex, 200, answer, base);
                    }
                }
            } else if (path.equals("/AppVersion/json_appversion_mobile.php")) {
                String body = array(version)
                        .replace("{version}", System.getProperty("news.server.version", "1"))
                        .replace("{status}", System.getProperty("news.server.versionStatus", "0"));
                json(ex, 200, body, base);
            } else if (path.equals("/youtube/v3/playlists")) {
                // The channelId, id and part parameters are ignored, so every playlist in the data
                // file is listed with all its fields, whereas the YouTube Data API returns only
                // the playlists its filter selects, with the parts asked for.
                json(ex, 200, youtubePage("youtube#playlistListResponse", playlists, q), base);
            } else if (path.equals("/youtube/v3/playlistItems")) {
                String id = q.getOrDefault("playlistId", "");
                List<String> items = filter(playlistItems, line -> id.equals(field(line, "playlistId")));
                if (items.isEmpty() && filter(playlists, line -> id.equals(field(line, "id"))).isEmpty()) {
                    // The error body has only code and message, without the errors list and its
                    // playlistNotFound reason that the YouTube Data API sends.
                    json(ex, 404, "{\"error\":{\"code\":404,\"message\":\"Playlist not found: " + id + "\"}}", base);
                } else {
                    json(ex, 200, youtubePage("youtube#playlistItemListResponse", items, q), base);
                }
            } else if (path.startsWith("/news/")) {
                String nid = path.substring(6);
                List<String> found = filter(news, line -> nid.equals(field(line, "nid")));
                if (found.isEmpty()) {
                    send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    String line = found.get(0);
                    String html = "<html><head><meta charset='utf-8'><title>" + field(line, "node_title") + "</title></head><body><h1>"
                            + field(line, "node_title") + "</h1>" + field(line, "Body") + "</body></html>";
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/mobile_dstream/photo_gallery_list.json")) {
                String cat = q.getOrDefault("field_gallery_category_tid", "").toLowerCase(Locale.ROOT);
                json(ex, 200, array(cat.isEmpty() ? gallery : filter(gallery, line -> categories(line).contains(cat))), base);
            } else if (path.equals("/mobile_dstream/youtube_livestream.json")) {
                json(ex, 200, array(liveTv), base);
            } else if (path.startsWith("/mobile_dstream/") && (list = newsList(path.substring(16), q)) != null) {
                if (q.containsKey("nid")) {
                    // a single news item, looked up among all items
                    list = filter(news, line -> q.get("nid").equals(field(line, "nid")));
                } else {
                    list = page(list, NEWS_PAGE_SIZE, q.get("page"));
                }
                json(ex, 200, array(list), base);
            } else {
                send(ex, 404, "text/plain", ("No such path: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The whole list behind one /mobile_dstream/ file name, or null for an unknown name. */
    private List<String> newsList(String name, Map<String, String> q) {
        switch (name) {
            case "news_list.json":
                return filter(news, line -> !categories(line).contains("flash"));
            case "popular_news_list.json":
                return byIds(popular);
            case "news_list_category.json": {
                String cat = q.getOrDefault("field_news_category_tid", "").toLowerCase(Locale.ROOT);
                return filter(news, line -> categories(line).contains(cat));
            }
            case "flashnews_list.json":
                return filter(news, line -> categories(line).contains("flash"));
            case "video_news_list.json":
                return filter(news, line -> !field(line, "Video").isEmpty());
            case "push_notification.json":
                return byIds(push);
            default:
                return null;
        }
    }

    private List<String> byIds(List<String> ids) {
        List<String> out = new ArrayList<>();
        for (String id : ids) {
            out.addAll(filter(news, line -> id.equals(field(line, "nid"))));
        }
        return out;
    }

    private static List<String> page(List<String> list, int size, String pageParam) {
        int page = Math.max(0, parseInt(pageParam, 0));
        long from = (long) page * size;
        if (from >= list.size()) {
            return List.of();
        }
        return list.subList((int) from, (int) Math.min(list.size(), from + size));
    }

    /**
     * One page of a YouTube list. Page size is maxResults (default 5) but at most
     * news.server.youtubePageMax (default 5). Tokens are "p1", "p2", ... (the page number); a token
     * this server did not issue, or one past the end, gives the first page.
     */
    private static String youtubePage(String kind, List<String> items, Map<String, String> q) {
        int max = parseInt(System.getProperty("news.server.youtubePageMax"), 5);
        // maxResults is cut to the news.server.youtubePageMax cap, 5 unless set, and 0 or less
        // becomes 1, while the YouTube Data API accepts any value from 0 to 50.
        int size = Math.max(1, Math.min(parseInt(q.get("maxResults"), 5), max));
        int pageNo = 0;
        String token = q.get("pageToken");
        if (token != null && token.matches("p[1-9]\\d{0,8}")) {
            int n = Integer.parseInt(token.substring(1));
            if ((long) n * size < items.size()) {
                pageNo = n;
            }
        }
        int from = pageNo * size;
        int to = Math.min(items.size(), from + size);
        StringBuilder sb = new StringBuilder("{\"kind\":\"").append(kind).append("\",");
        if (to < items.size()) {
            sb.append("\"nextPageToken\":\"p").append(pageNo + 1).append("\",");
        }
        if (pageNo > 1) {
            sb.append("\"prevPageToken\":\"p").append(pageNo - 1).append("\",");
        }
        sb.append("\"pageInfo\":{\"totalResults\":").append(items.size()).append(",\"resultsPerPage\":").append(size).append("},");
        sb.append("\"items\":").append(array(items.subList(from, to))).append("}");
        return sb.toString();
    }

    /** Keeps the upload and gives the answer's JSON; null, keeping nothing, when the file part is missing or empty. */
    private String upload(HttpExchange ex, Map<String, String> q) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, String> fields = new LinkedHashMap<>(q);
        String fileName = null;
        byte[] fileBytes = new byte[0];
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
        if (ct.toLowerCase(Locale.ROOT).startsWith("multipart/") && bm.find()) {
            byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, start);
                if (headersEnd < 0 || next < 0) {
                    break;
                }
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                int contentEnd = next - 2; // the CRLF before the delimiter
                byte[] content = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, contentEnd));
                String name = headerParam(headers, "name");
                String fn = headerParam(headers, "filename");
                if (fn != null) {
                    fileName = fn;
                    fileBytes = content;
                } else if (name != null) {
                    fields.putIfAbsent(name, new String(content, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }
        if (fileBytes.length == 0) {
            return null;
        }
        int number;
        synchronized (uploads) {
            uploads.add(new Upload(Collections.unmodifiableMap(fields), fileName, fileBytes));
            number = uploads.size();
        }
        if (fileName != null) {
            try {
                Path dir = Paths.get("target", "uploads");
                Files.createDirectories(dir);
                Files.write(dir.resolve(number + "-" + fileName.replaceAll("[^A-Za-z0-9._-]", "_")), fileBytes);
            } catch (IOException e) {
                // the upload stays in memory only
            }
        }
        return "{\"status\":\"success\",\"id\":\"" + number + "\",\"title\":\"" + escape(fields.getOrDefault("title", ""))
                + "\",\"file\":\"" + escape(fileName == null ? "" : fileName) + "\",\"size\":" + fileBytes.length + "}";
    }

    // ---------------------------------------------------------------------------------------------

    private static List<String> items(Path file) throws IOException {
        List<String> out = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.endsWith(",")) {
                line = line.substring(0, line.length() - 1);
            }
            if (line.startsWith("{")) {
                out.add(line);
            }
        }
        return out;
    }

    private static List<String> ids(Path file) throws IOException {
        List<String> out = new ArrayList<>();
        Matcher m = STRING.matcher(Files.readString(file, StandardCharsets.UTF_8));
        while (m.find()) {
            out.add(m.group(1));
        }
        return out;
    }

    private static List<String> filter(List<String> lines, java.util.function.Predicate<String> keep) {
        List<String> out = new ArrayList<>();
        for (String line : lines) {
            if (keep.test(line)) {
                out.add(line);
            }
        }
        return out;
    }

    /** The item's "Category" values, lower-cased. */
    private static List<String> categories(String line) {
        List<String> out = new ArrayList<>();
        Matcher m = CATEGORY.matcher(line);
        if (m.find()) {
            Matcher s = STRING.matcher(m.group(1));
            while (s.find()) {
                out.add(s.group(1).toLowerCase(Locale.ROOT));
            }
        }
        return out;
    }

    /** The first string value of the key in the line, or "" when there is none. */
    private static String field(String line, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\":\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(line);
        return m.find() ? m.group(1) : "";
    }

    private static String array(List<String> items) {
        return "[" + String.join(",\n", items) + "]";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                out.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                out.putIfAbsent(k, v);
            }
        }
        return out;
    }

    /** The number in s, or def when s is null or no number. */
    private static int parseInt(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String headerParam(String headers, String name) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }

    private static void json(HttpExchange ex, int status, String body, String base) throws IOException {
        long now = System.currentTimeMillis() / 1000;
        Matcher m = AGO.matcher(body.replace("{base}", base));
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(sb, String.valueOf(now - Long.parseLong(m.group(1)) * 60));
        }
        m.appendTail(sb);
        send(ex, status, "application/json; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            in.readAllBytes();
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    // ---------------------------------------------------------------------------------------------

    /** A solid-colour PNG; the colour comes from the name, the size from its suffix (_t, _200, _high...). */
    static byte[] png(String fileName) {
        String name = fileName.replaceAll("\\.[A-Za-z]+$", "");
        Matcher sm = IMAGE_SIZE.matcher(name);
        String size = sm.find() ? sm.group(1) : "";
        String stem = name.substring(0, name.length() - (size.isEmpty() ? 0 : size.length() + 1));
        int w, h;
        switch (size) {
            case "t": w = 100; h = 75; break;
            case "200": w = 200; h = 150; break;
            case "default": w = 120; h = 90; break;
            case "medium": w = 320; h = 180; break;
            case "high": w = 480; h = 360; break;
            case "standard": w = 640; h = 480; break;
            case "maxres": w = 1280; h = 720; break;
            default: w = 480; h = 270;
        }
        int rgb = COLOURS[Math.floorMod(stem.hashCode(), COLOURS.length)];
        byte[] row = new byte[1 + 3 * w];
        for (int x = 0; x < w; x++) {
            row[1 + 3 * x] = (byte) (rgb >> 16);
            row[2 + 3 * x] = (byte) (rgb >> 8);
            row[3 + 3 * x] = (byte) rgb;
        }
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int y = 0; y < h; y++) {
            deflater.setInput(row);
            while (!deflater.needsInput()) {
                idat.write(buf, 0, deflater.deflate(buf));
            }
        }
        deflater.finish();
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        byte[] ihdr = {0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        int len = data.length;
        out.writeBytes(new byte[]{(byte) (len >>> 24), (byte) (len >>> 16), (byte) (len >>> 8), (byte) len});
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.writeBytes(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}
