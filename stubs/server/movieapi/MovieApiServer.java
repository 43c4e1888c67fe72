/*
 * Replacement for the movie API server and YouTube's thumbnail host, which can't be had here.
 * It serves, from stubs/movies.json and on this machine (the test JVM's hosts file points
 * api.example, movies-api.example and img.youtube.com at 127.0.0.1):
 *   http  POST /get_video_categories_api.php  {}                     the categories
 *   http  POST /check_update_api.php          {"appName"}            the version code and news
 *   http  POST /get_video_list_api.php        {"page","category"}    one page of that category
 *   http  POST /delete_record_api.php         {"url"}                drops that video
 *   http  POST /get_download_links_api.php    {"url"}                the video's formats
 *   http  GET  /files/ID/QUALITY.FORMAT                             the file of one format
 *   http  POST /request_movie_api.php         {"movie_name"}         keeps the request
 *   http  POST /get_requested_movies_api.php  {}                     each request, with the id of
 *                                                                    the video titled so, if any
 *   https GET  /vi/ID/NAME.jpg                                       a placeholder thumbnail, or
 *                                                                    404 for a video without one
 */
package movieapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MovieApiServer {

    static final String DIR = System.getProperty("stubs.dir", "stubs");
    static final char[] PASSWORD = System.getProperty("stubs.tls.password", "changeit").toCharArray();

    private static HttpServer http;
    private static HttpsServer https;
    private static JsonObject data;
    private static final List<String> requests = new ArrayList<>();

    /** Starts both servers if they are not running, and loads the catalogue afresh. */
    public static synchronized void start() throws Exception {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DIR, "movies.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        requests.clear();
        if (http != null) {
            return;
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", MovieApiServer::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new FileInputStream(Paths.get(DIR, "tls", "server.p12").toFile()), PASSWORD);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", MovieApiServer::handle);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
    }

    /** Stops both servers, as if the server were down. */
    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            https.stop(0);
            http = null;
            https = null;
        }
    }

    /** Sets the version code that check_update_api.php answers. */
    public static synchronized void setVersionCode(String versionCode) {
        data.addProperty("VersionCode", versionCode);
    }

    /** Adds a category to those that get_video_categories_api.php answers. */
    public static synchronized void addCategory(String category) {
        data.getAsJsonArray("Categories").add(category);
    }

    /** Whether the catalogue still holds the video (delete_record_api.php drops it). */
    public static synchronized boolean hasVideo(String id) {
        return video(id) != null;
    }

    /** The requests kept so far, oldest first. */
    public static synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/vi/")) {
                JsonObject video;
                synchronized (MovieApiServer.class) {
                    video = video(path.split("/")[2]);
                }
                if (video == null || (video.has("Thumbnail") && !video.get("Thumbnail").getAsBoolean())) {
                    send(exchange, 404, "text/plain", "no thumbnail".getBytes(StandardCharsets.UTF_8));
                } else {
                    // The NAME part of the path is never read, so each thumbnail name of a video
                    // (default, mqdefault, hqdefault and so on) gives the same PNG file, sent as
                    // image/png. YouTube's thumbnail host instead returns JPEG images whose size
                    // depends on that name.
                    send(exchange, 200, "image/png", Files.readAllBytes(Paths.get(DIR, "thumbnail.png")));
                }
                return;
            }
            if (path.startsWith("/files/")) {
                byte[] file = file(path);
                send(exchange, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
                return;
            }
            JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            JsonObject request = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            JsonElement reply = reply(path.substring(path.lastIndexOf('/') + 1), request);
            if (reply == null) {
                send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static synchronized JsonElement reply(String endpoint, JsonObject request) {
        JsonArray reply = new JsonArray();
        switch (endpoint) {
            case "get_video_categories_api.php":
                int id = 1;
                for (JsonElement category : data.getAsJsonArray("Categories")) {
                    JsonObject row = new JsonObject();
                    row.addProperty("CategoryId", String.valueOf(id++));
                    row.add("VideoCategory", category);
                    reply.add(row);
                }
                return reply;
            case "check_update_api.php":
                JsonObject version = new JsonObject();
                version.add("VersionCode", data.get("VersionCode"));
                version.add("NewThings", data.get("NewThings"));
                reply.add(version);
                return reply;
            case "get_video_list_api.php":
                int pageSize = data.get("PageSize").getAsInt();
                int first = request.get("page").getAsInt() * pageSize;
                String wanted = request.has("category") ? request.get("category").getAsString() : null;
                int index = 0;
                for (JsonElement video : data.getAsJsonArray("Videos")) {
                    JsonObject row = video.getAsJsonObject();
                    if (wanted == null || wanted.equals(row.get("VideoCategory").getAsString())) {
                        if (index >= first && index < first + pageSize) {
                            reply.add(row);
                        }
                        index++;
                    }
                }
                return reply;
            case "delete_record_api.php":
                JsonObject deleted = video(request.get("url").getAsString());
                if (deleted != null) {
                    data.getAsJsonArray("Videos").remove(deleted);
                }
                return reply;
            case "get_download_links_api.php":
                JsonObject video = video(request.get("url").getAsString());
                if (video != null) {
                    for (JsonElement format : data.getAsJsonArray("Formats")) {
                        JsonObject link = format.getAsJsonObject().deepCopy();
                        link.remove("Bytes");
                        link.add("Title", video.get("VideoTitle"));
                        link.addProperty("Url", "http://movies-api.example/files/" + video.get("VideoUrl").getAsString()
                                + "/" + link.get("Quality").getAsString() + "." + link.get("Format").getAsString());
                        reply.add(link);
                    }
                }
                return reply;
            case "request_movie_api.php":
                requests.add(request.get("movie_name").getAsString());
                return reply;
            case "get_requested_movies_api.php":
                for (String name : requests) {
                    JsonObject row = new JsonObject();
                    row.addProperty("MovieName", name);
                    for (JsonElement candidate : data.getAsJsonArray("Videos")) {
                        if (candidate.getAsJsonObject().get("VideoTitle").getAsString().equalsIgnoreCase(name.trim())) {
                            row.add("MovieUrl", candidate.getAsJsonObject().get("VideoUrl"));
                        }
                    }
                    reply.add(row);
                }
                return reply;
            default:
                return null;
        }
    }

    private static JsonObject video(String id) {
        for (JsonElement video : data.getAsJsonArray("Videos")) {
            if (video.getAsJsonObject().get("VideoUrl").getAsString().equals(id)) {
                return video.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * /files/ID/QUALITY.FORMAT: the format's byte count made of the video's title, id and quality
     * over and over, so each file is the same each time and not stored anywhere.
     */
    private static synchronized byte[] file(String path) {
        String[] parts = path.split("/");
        JsonObject video = parts.length == 4 ? video(parts[2]) : null;
        if (video == null) {
            return null;
        }
        for (JsonElement element : data.getAsJsonArray("Formats")) {
            JsonObject format = element.getAsJsonObject();
            if (parts[3].equals(format.get("Quality").getAsString() + "." + format.get("Format").getAsString())) {
                byte[] line = (video.get("VideoTitle").getAsString() + " " + parts[2] + " " + parts[3] + "\n").getBytes(StandardCharsets.UTF_8);
                byte[] file = new byte[format.get("Bytes").getAsInt()];
                for (int i = 0; i < file.length; i++) {
                    file[i] = line[i % line.length];
                }
                return file;
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
