/*
 * Stand-in for the app-center server, which commands devices and so is not rebuilt: a small
 * server on the JDK's HTTP server, bound to 127.0.0.1, answering the requests that the app center
 * sends (JSON bodies, field CommandName):
 *   POST /emm/appExchange/service.jssm  GetALLApps         the apps of <data folder>/apps.json
 *   POST /emm/statistics/service.jssm   RecordDownloadData records the report, adds one to DLSum
 *   POST /emm/config/service.jssm       GetEMMConfig       package and icon paths: /files/apk, /files/icons
 *   GET  /files/...                     the files of <data folder>/files (icons, APKs)
 * In apps.json, {SERVER} stands for this server's address.
 *
 * Start: java ... appcenter.standin.AppCenterStandInServer <port> <data folder>
 */
package appcenter.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class AppCenterStandInServer {

    private final HttpServer server;

    private final File dataDir;

    private final JsonArray apps;

    private final List<JsonObject> reports = new ArrayList<JsonObject>();

    public AppCenterStandInServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String appsJson = new String(Files.readAllBytes(new File(dataDir, "apps.json").toPath()), StandardCharsets.UTF_8);
        apps = JsonParser.parseString(appsJson.replace("{SERVER}", getAddress())).getAsJsonArray();
        server.createContext("/emm/appExchange/service.jssm", new CommandHandler("GetALLApps"));
        server.createContext("/emm/statistics/service.jssm", new CommandHandler("RecordDownloadData"));
        server.createContext("/emm/config/service.jssm", new CommandHandler("GetEMMConfig"));
        server.createContext("/files/", new FileHandler());
    }

    public static void main(String[] args) throws IOException {
        AppCenterStandInServer standIn = new AppCenterStandInServer(Integer.parseInt(args[0]), new File(args[1]));
        standIn.start();
        System.out.println("App-center stand-in server on " + standIn.getAddress() + ", data from " + args[1]);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getAddress() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The RecordDownloadData reports received so far. */
    public synchronized List<JsonObject> getReports() {
        return new ArrayList<JsonObject>(reports);
    }

    private synchronized JsonObject answer(String command, JsonObject request) {
        JsonObject response = new JsonObject();
        if ("GetALLApps".equals(command)) {
            response.add("AL", apps.deepCopy());
        } else if ("GetEMMConfig".equals(command)) {
            JsonObject config = new JsonObject();
            String files = getAddress() + "/files";
            config.addProperty("PackagePathOuter", files + "/apk");
            config.addProperty("PackagePathInner", files + "/apk");
            config.addProperty("IconPathOuter", files + "/icons");
            config.addProperty("IconPathInner", files + "/icons");
            response.add("Config", config);
        } else {
            JsonObject app = findApp(request.has("AppId") ? request.get("AppId").getAsString() : null);
            if (app == null) {
                return result(response, "2", "unknown app");
            }
            reports.add(request);
            int downloads = app.has("DLSum") ? Integer.parseInt(app.get("DLSum").getAsString()) : 0;
            app.addProperty("DLSum", String.valueOf(downloads + 1));
        }
        return result(response, "0", "success");
    }

    private JsonObject findApp(String appId) {
        for (JsonElement app : apps) {
            if (app.getAsJsonObject().get("AppId").getAsString().equals(appId)) {
                return app.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject result(JsonObject response, String code, String msg) {
        response.addProperty("ResultCode", code);
        response.addProperty("ResultMsg", msg);
        return response;
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private class CommandHandler implements HttpHandler {
        private final String command;

        CommandHandler(String command) {
            this.command = command;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            JsonObject request;
            try {
                request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(),
                        StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                send(exchange, HttpURLConnection.HTTP_BAD_REQUEST, "text/plain", "bad request".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject response = command.equals(request.has("CommandName") ? request.get("CommandName").getAsString() : null)
                    ? answer(command, request) : result(new JsonObject(), "3", "unknown command");
            send(exchange, HttpURLConnection.HTTP_OK, "application/json; charset=utf-8",
                    new Gson().toJson(response).getBytes(StandardCharsets.UTF_8));
        }
    }

    private class FileHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            File file = new File(new File(dataDir, "files"), exchange.getRequestURI().getPath().substring("/files/".length()));
            if (!"GET".equals(exchange.getRequestMethod()) || !file.isFile()) {
                send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, HttpURLConnection.HTTP_OK, "application/octet-stream", Files.readAllBytes(file.toPath()));
        }
    }
}
