package pl.dravenor.fracht;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * A local HTTP server for tests: answers the JSON given for the longest key that starts the
 * request's path and query, 404 otherwise; api.url points the app's GETs at it while it runs.
 */
public class TestApi implements AutoCloseable {

    private final HttpServer server;
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    public TestApi() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String request = exchange.getRequestURI().getRawPath()
                    + (exchange.getRequestURI().getRawQuery() == null ? "" : "?" + exchange.getRequestURI().getRawQuery());
            String key = answers.keySet().stream().filter(request::startsWith)
                    .max((a, b) -> a.length() - b.length()).orElse(null);
            byte[] body = (key == null ? "{}" : answers.get(key)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(key == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("api.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    public TestApi answer(String pathAndQueryStart, String json) {
        answers.put(pathAndQueryStart, json);
        return this;
    }

    @Override
    public void close() {
        System.clearProperty("api.url");
        server.stop(0);
    }

    /**
     * Runs the main looper and waits until the condition holds (background tasks run on real
     * threads); fails after ten seconds.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
