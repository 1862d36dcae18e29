/*
 * Stand-in for the remote device settings server that SettingsService fetches from: answers
 * GET /GetSettingsForDevice with {"settings": {namespace: {key: value}}}, the settings being the
 * {namespace: {key: value}} object of a JSON file, read again on every request (404 while the file is missing).
 */
package com.amazon.device.settings.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;

/**
 * A settings server on the loopback interface.
 * Run: SettingsServer SETTINGS_JSON_FILE PORT (0 = any free port).
 */
public class SettingsServer {

    private final HttpServer mServer;

    public SettingsServer(final File settingsFile, int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/GetSettingsForDevice", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = new byte[0];
                int code = HttpURLConnection.HTTP_NOT_FOUND;
                if (settingsFile.exists()) {
                    ObjectMapper mapper = new ObjectMapper();
                    Map<?, ?> settings = mapper.readValue(settingsFile, Map.class);
                    body = mapper.writeValueAsBytes(Collections.singletonMap("settings", settings));
                    code = HttpURLConnection.HTTP_OK;
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * @return host:port to put into the setting host.device-settings.example
     */
    public String getHost() {
        return mServer.getAddress().getHostString() + ":" + mServer.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        SettingsServer server = new SettingsServer(new File(args[0]), Integer.parseInt(args[1]));
        server.start();
        System.out.println("Serving " + args[0] + " at http://" + server.getHost() + "/GetSettingsForDevice");
    }
}
