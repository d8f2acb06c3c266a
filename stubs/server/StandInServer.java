// Stand-in for the real more-apps server, which can't be had here. GET /apps answers
// {"data": Base64 of {"data_apps": <apps file>}}; other paths are files of filesDir.
// Run: java stubs/server/StandInServer.java
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

public class StandInServer {
    public static HttpServer start(int port, String appsFile, String filesDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            byte[] body = null;
            try {
                if (path.equals("/apps")) { // read on each request: the file may change
                    String data = "{\"data_apps\": " + Files.readString(Paths.get(appsFile)) + "}";
                    body = ("{\"data\": \"" + Base64.getEncoder().encodeToString(data.getBytes()) + "\"}").getBytes();
                } else if (!path.contains("..")) {
                    body = Files.readAllBytes(Paths.get(filesDir, path));
                }
            } catch (IOException missing) { // 404
            }
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(8765, "stubs/server/apps.json", "stubs/server/files");
        System.out.println("Stand-in server on port 8765");
    }
}
