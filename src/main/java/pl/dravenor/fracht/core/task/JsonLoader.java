/*
 * Base for background loaders: execute(url) runs doInBackground on a worker thread, which
 * downloads the body through load and passes it, or null on any failure, to the subclass's
 * parseResult. The parsed value is what AsyncTask hands on; the Context is only stored for
 * subclasses.
 */
package pl.dravenor.fracht.core.task;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs the URL given to execute() in the background and hands the body to parseResult; the body is
 * null when the request fails. When the system property api.url is set (e.g.
 * http://127.0.0.1:8089), it replaces the scheme and host of every URL.
 */
public abstract class JsonLoader<T> extends AsyncTask<String, Void, T> {

    /**
     * Applied to both connecting and reading, so a stalled server ends the task with a null body
     * after at most 15 s per phase.
     */
    private static final int TIMEOUT_MS = 15000;

    private final Context context;

    public JsonLoader(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    protected T doInBackground(String... urls) {
        // Only the first URL given to execute() is loaded.
        return parseResult(load(urls[0]));
    }

    protected abstract T parseResult(@Nullable String result);

    @Nullable
    private static String load(String url) {
        HttpURLConnection connection = null;
        try {
            URL address = new URL(url);
            String apiUrl = System.getProperty("api.url");
            if (!TextUtils.isEmpty(apiUrl)) {
                // Trailing slashes of api.url are stripped and getFile() supplies the path and
                // query, so a base ending in "/" followed by "/rates?base=EUR" yields a single
                // slash between them.
                address = new URL(apiUrl.replaceAll("/+$", "") + address.getFile());
            }
            connection = (HttpURLConnection) address.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Any 2xx status passes; 404 gives 4 and 301 gives 3, and both return null without
            // reading the body.
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, read);
                }
                return body.toString("UTF-8");
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
