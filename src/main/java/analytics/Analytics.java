/*
 * One shared instance owns the unsent queue. send serializes the payload to JSON on the calling
 * thread, posts it on the network executor, and queues the type and JSON when posting fails. flush
 * runs on whatever thread calls it and retries the queue from its head.
 */
package analytics;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import ads.sonar.PayloadType;
import app.settings.SdkSettings;
import logging.LogLevel;
import logging.Logger;
import obleno.AppConfig2;

/**
 * Sends sonar payloads as JSON to the sonar server ({base}/{type path}) off the calling thread; a
 * payload that could not be sent is kept until the next flush.
 */
public final class Analytics {
    private static final Analytics instance = new Analytics();

    public final ConcurrentLinkedQueue<Object[]> unsent = new ConcurrentLinkedQueue<>();

    public static Analytics getInstance() {
        return instance;
    }

    public static void send(final PayloadType type, final Map<String, Object> payload) {
        // The map is serialized before the hand-off, so later changes to it don't reach the
        // upload.
        final String json = new JSONObject(payload).toString();
        AppConfig2.networkExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (!post(type, json)) {
                    instance.unsent.add(new Object[] {type, json});
                }
            }
        });
    }

    /** Sends again what could not be sent. */
    public void flush() {
        for (Object[] payload; (payload = unsent.poll()) != null; ) {
            if (!post((PayloadType) payload[0], (String) payload[1])) {
                unsent.add(payload);
                // On the first failure the payload goes back at the tail and flushing stops, so a
                // server that is down costs one attempt per flush. The retry order rotates as a
                // result.
                return;
            }
        }
    }

    private static boolean post(PayloadType type, String json) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(SdkSettings.getInstance().getSonarBaseUrl() + "/" + type.path).openConnection();
            // Connecting and reading may each wait up to 30 seconds.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            conn.disconnect();
            // Any 2xx status, such as 204, counts as sent. Other codes and thrown exceptions
            // return false, which queues the payload.
            return code / 100 == 2;
        } catch (Exception e) {
            Logger.log(LogLevel.ERRORS, "Analytics", "sonar upload failed: " + e.getMessage());
            return false;
        }
    }
}
