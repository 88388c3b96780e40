/*
 * Fetches one server answer per request with HttpURLConnection on AppConfig2.networkExecutor, so
 * request returns at once and the listener is called on the executor's thread. A 200 body becomes
 * a one-item list holding a DalteRenResponse. Any other status, or any exception, becomes a
 * SensorEvent that describes it.
 */
package obleno.provider;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import obleno.AppConfig2;
import obleno.ad.AdParameters;
import obleno.core.SensorEvent;
import obleno.protocol.DalteRenResponse;
import obleno.protocol.DirectSelectionRequest;
import sensor.callback.SensorListener;
import sensor.data.SensorReading;

/**
 * Fetches interactive responses from the ad server off the calling thread and hands the answer
 * (one DalteRenResponse) or the error to the listener.
 */
public class ServerClient {

    public static ServerClient create(Context context) {
        return new ServerClient();
    }

    public void request(final DirectSelectionRequest request, final SensorListener listener) {
        AppConfig2.networkExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    // Any status other than 200, other 2xx codes included, is reported as an
                    // error, e.g. "HTTP 404 on " followed by the URL.
                    if (conn.getResponseCode() != 200) {
                        listener.onEvent(new SensorEvent("HTTP " + conn.getResponseCode() + " on " + request.url));
                        return;
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            body.write(buffer, 0, n);
                        }
                    }
                    ArrayList<SensorReading> list = new ArrayList<>();
                    // The whole body is decoded as UTF-8 before AdParameters sees it.
                    list.add(new DalteRenResponse(new AdParameters(body.toString("UTF-8"))));
                    listener.onSensorList(list);
                } catch (Exception e) {
                    // This also catches exceptions thrown by listener.onSensorList, so a listener
                    // that fails there gets onEvent as well.
                    listener.onEvent(new SensorEvent(e.getClass().getSimpleName() + ": " + e.getMessage()));
                }
            }
        });
    }
}
