package sonar;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import app.settings.SdkSettings;
import logging.LogLevel;
import logging.Logger;

/**
 * Sends sonar's train request: the first decorated stream URL, to the sonar server's /train; a
 * "cohort" header of the answer becomes the listener's cohort.
 */
public class TrainTask implements Runnable {
    public final SonarManager sonar;
    public final String url;

    public TrainTask(SonarManager sonar, String url) {
        this.sonar = sonar;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            String base = SdkSettings.getInstance().getSonarBaseUrl();
            HttpURLConnection conn = (HttpURLConnection) new URL(base + "/train?url=" + URLEncoder.encode(url, "UTF-8")).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() == 200 && conn.getHeaderField("cohort") != null) {
                sonar.cohortClient.cohort = conn.getHeaderField("cohort");
            }
            conn.disconnect();
        } catch (Exception e) {
            Logger.log(LogLevel.ERRORS, "OblenoSDK", "train request failed: " + e.getMessage());
        }
    }
}
