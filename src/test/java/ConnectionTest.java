/*
 * Serves the Italian strings file from a local HTTP server and checks that a StringTable given a
 * URL instead of a resource path reads the same lines as the file on disk. One context sends a
 * declared length and the other sends chunks, so both ways of reading the stream are covered.
 */
import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class ConnectionTest {

    @Test
    public void aNameWithoutLeadingSlashIsLoadedThroughTheConnection() throws Exception {
        byte[] strings = Files.readAllBytes(Paths.get("src/main/resources/strings_it.txt"));
        // Port 0 lets the system pick a free port, which getAddress gives back when the URLs are
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/strings.txt", exchange -> {
            exchange.sendResponseHeaders(200, strings.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(strings);
            }
        });
        // sent in chunks, so the connection's length is unknown (-1)
        server.createContext("/chunked.txt", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(strings);
            }
        });
        server.start();
        try {
            Phone.start();
            StringTable table = new StringTable();
            table.setString(new TextString("http://127.0.0.1:" + server.getAddress().getPort() + "/strings.txt"));
            assertEquals(Phone.fileLine("strings_it.txt", 2), table.getString((short) 2).value);
            assertEquals(Phone.fileLine("strings_it.txt", 76), table.getString((short) 76).value);
            table.setString(new TextString("http://127.0.0.1:" + server.getAddress().getPort() + "/chunked.txt"));
            assertEquals(Phone.fileLine("strings_it.txt", 76), table.getString((short) 76).value);
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server running.
            server.stop(0);
        }
    }
}
