/*
 * Fires ad tracking URLs over HTTP. Each instance holds one tracking URL. load fills in its
 * macros, opens a connection with a 30-second read timeout that follows redirects, and reads the
 * response code. It logs start, finish and failure events that carry the info maps from this
 * package. Only a 200 response counts as finished; any other code, or an exception while reading
 * it, is logged as a failure, and the connection is disconnected in both cases. sendAsync makes a
 * similar request for a bare URL on the shared executor, without a tracker instance or the event
 * logging.
 */
package ads.tracking;

import logging.Logger;
import logging.LogLevel;
import app.companion.AdUtils;
import obleno.AppConfig2;
import util.LogHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

public class AdEvent2 {
    /**
     * URL after macro substitution for the most recent load; the info maps read it when they are
     * built. It stays null until load runs with a valid url, and an invalid url leaves any earlier
     * value in place.
     */
    public String currentUrl;
    public int attempts = 0;
    public String url;
    public String trackingId;

    public AdEvent2(String url, String trackingId) {
        this.url = AdUtils.removeNewlines(url);
        this.trackingId = trackingId;
        Logger.log(LogLevel.INFORMATIONAL, "h", "new tracker " + this + ": url=" + this.url + " id=" + this.trackingId);
    }

    /**
     * Used as the log tag by the task that sendAsync runs.
     */
    public static String getLogTag() {
        return "h";
    }

    /**
     * Returns false only when url fails AdUtils.isValidString. A malformed URL, a connection error
     * or a non-200 response is only logged and still returns true, so the result tells whether a
     * request was attempted, not whether it succeeded.
     */
    public boolean load(TrackingEvent event) {
        String error = "";
        // In milliseconds (30 s) and applied only as the read timeout; no connect timeout is set.
        final int FAST_TIMEOUT = 30000;
        Logger.log(LogLevel.INFORMATIONAL, "com.obleno.obfuscated.o.h", event.name + " executing track event:base url=" + url);

        if (AdUtils.isValidString(url)) {
            URL mUrl = null;
            // currentUrl is rebuilt from url on each call, so substitutions never accumulate on
            // the stored url.
            currentUrl = url;

            // Only these two event names get the fixed macro values; other events go straight to
            // the general macro pass.
            if (event.name == "AdReport" || event.name == "AdCustomClick") {
                Logger.log(LogLevel.INFORMATIONAL, "com.obleno.obfuscated.o.h", currentUrl + "::" + null);
                long tsStr = new Date().getTime();
                // Report macros are filled with fixed values
                currentUrl = currentUrl.replaceAll("(?i:\\[volume\\]|\\{volume\\})", 100 + "");
                // As with volume, each pattern matches [name] or {name} in any letter case; for
                // example, t={DisplayTime}&p=[PAUSED] becomes t=0&p=true.
                currentUrl = currentUrl.replaceAll("(?i:\\[displayTime\\]|\\{displayTime\\})", 0 + "");
                currentUrl = currentUrl.replaceAll("(?i:\\[paused\\]|\\{paused\\})", true + "");
            }

            // Runs for every event, after the report-specific replacements.
            currentUrl = AdUtils.replaceMacros(currentUrl);
            Logger.log(LogLevel.INFORMATIONAL, "com.obleno.obfuscated.o.h", "decorated url=" + currentUrl);
            try {
                // If parsing fails, mUrl stays null, the connection steps below are skipped, and
                // load still returns true.
                mUrl = new URL(currentUrl);
            } catch (MalformedURLException e) {
                final LogLevel logLevel = LogLevel.ERRORS;
                final String logTag = "com.obleno.obfuscated.o.h";
                final String logMsg = "MalformedURLException::" + e.getMessage();
                Logger.logEvent(logLevel, logTag, "trackLoaderLoading", Logger.LogCategory.REPORTING_ADS, logMsg, new MalformedUrlInfo(this));
            } catch (Exception e) {
                LogHelper.logException(e, LogHelper.newBuilder("Exception::"), LogLevel.ERRORS, "com.obleno.obfuscated.o.h");
            }

            // Stays 0 when no code is read, and 0 is then the error code in the failure event.
            int responseCode = 0;
            HttpURLConnection urlConnection = null;

            if (mUrl != null) {
                try {
                    // The cast assumes an http or https URL; for any other scheme the
                    // ClassCastException is caught by the generic handler and urlConnection stays
                    // null.
                    urlConnection = (HttpURLConnection) mUrl.openConnection();
                    urlConnection.setReadTimeout(FAST_TIMEOUT);
                    // With redirects followed, the 200 check below applies to the response at the
                    // end of the redirect chain.
                    urlConnection.setInstanceFollowRedirects(true);
                } catch (IOException io_e) {
                    Logger.log(LogLevel.ERRORS, "com.obleno.obfuscated.o.h", "HttpURLConnection IOException::" + io_e.getMessage());
                } catch (Exception e) {
                    LogHelper.logException(e, LogHelper.newBuilder("HttpURLConnection Exception::"), LogLevel.ERRORS, "com.obleno.obfuscated.o.h");
                }
            }

            if (urlConnection != null) {
                // Taken before the request, so the logged duration covers connecting as well as
                // the response.
                long startTimeMilis = System.currentTimeMillis();
                Logger.logEvent(LogLevel.NETWORK_REQUESTS, "com.obleno.obfuscated.o.h", "trackLoaderLoading", Logger.LogCategory.REPORTING_ADS, "OblenoTrackLoader -> load URL", new LoadStartInfo(this));

                try {
                    // getResponseCode is what actually sends the request and waits for the reply.
                    responseCode = urlConnection.getResponseCode();
                    Logger.log(LogLevel.INFORMATIONAL, "com.obleno.obfuscated.o.h", "Response:" + responseCode + " on:" + currentUrl);
                    // Only exactly 200 counts as success; for example, a 204 sets error to
                    // "response code= 204" and is reported as a failure in the finally block.
                    if(responseCode == 200) {
                        final LogLevel logLevel = LogLevel.NETWORK_REQUESTS;
                        final String logTag = "com.obleno.obfuscated.o.h";
                        final LoadFinishedInfo logObject = new LoadFinishedInfo(this, startTimeMilis);
                        Logger.logEvent(logLevel, logTag, "trackLoaderFinished", Logger.LogCategory.REPORTING_ADS, "connectionDidFinishLoading", logObject);
                    } else {
                        error = "response code= " + responseCode;
                    }
                } catch (IOException io_e) {
                    // responseCode is still 0 here, because the exception comes before a code is
                    // assigned.
                    error = "IOException::" + "response code= " + responseCode +
                            " url: " + currentUrl +
                            " error message: " + io_e.getMessage();
                    Logger.log(LogLevel.ERRORS, "com.obleno.obfuscated.o.h", error);
                } catch (Exception e) {
                    error = "Exception urlConnection.getResponseCode() ::" + "response code= " + responseCode +
                            " error message: " + e.getMessage();
                    Logger.log(LogLevel.ERRORS, "com.obleno.obfuscated.o.h", error);
                } finally {
                    // responseCode is 200 only after a successful read, so this one check covers
                    // both non-200 codes and exceptions, with error holding the matching message.
                    if(responseCode != 200) {
                        Logger.logEvent(LogLevel.ERRORS, "com.obleno.obfuscated.o.h", "trackLoaderFailed", Logger.LogCategory.REPORTING_ADS, error , new LoadFailedInfo(this, startTimeMilis, responseCode));
                    }
                    urlConnection.disconnect();
                }
            }
        } else {
            // An invalid url logs an error event and returns false without building or sending any
            // request.
            final String eventName = event.name;
            final LogLevel errorLevel = LogLevel.ERRORS;
            final String logTag = "com.obleno.obfuscated.o.h";
            final String errMessage = "MalformedURLException:: empty url for event: " + eventName;
            Logger.logEventMessage(errorLevel, logTag, "trackLoaderLoading", Logger.LogCategory.REPORTING_ADS, errMessage);
            return false ;
        }
        return true;
    }

    /**
     * Returns as soon as the task is queued on AppConfig2.executor and gives no result; failures
     * are only logged. Unlike load, it applies no report macros, records no start, finish or
     * failure events, and does not check for 200.
     */
    public static void sendAsync(final String baseUrl) {
        // Kept as a string and parsed to 30000 ms when the read timeout is set.
        final String FAST_TIMEOUT = "30000";
        try {
            AppConfig2.executor.execute(new Runnable() {
                @Override
                public void run() {
                    Logger.log(LogLevel.INFORMATIONAL, getLogTag(), " executing track event:base url=" + baseUrl);
                    URL mUrl = null;
                    if (AdUtils.isValidString(baseUrl)) {
                        String decoratedUrl = baseUrl;
                        decoratedUrl = AdUtils.replaceMacros(decoratedUrl);
                        Logger.log(LogLevel.INFORMATIONAL, "com.obleno.obfuscated.o.h", "decorated url=" + decoratedUrl);
                        try {
                            mUrl = new URL(decoratedUrl);
                        } catch (Exception e) {
                            LogHelper.logException(e, LogHelper.appendException(e, new StringBuilder(), "::"), LogLevel.ERRORS, "com.obleno.obfuscated.o.h");
                        }

                        int responseCode = 0;
                        HttpURLConnection urlConnection = null;

                        if (mUrl != null) {
                            try {
                                urlConnection = (HttpURLConnection) mUrl.openConnection();
                                urlConnection.setReadTimeout(Integer.parseInt(FAST_TIMEOUT));
                                urlConnection.setInstanceFollowRedirects(true);
                            } catch (IOException io_e) {
                                Logger.log(LogLevel.ERRORS, "com.obleno.obfuscated.o.h", "HttpURLConnection IOException::" + io_e.getMessage());
                            } catch (Exception e) {
                                LogHelper.logException(e, LogHelper.newBuilder("HttpURLConnection Exception::"), LogLevel.ERRORS, "com.obleno.obfuscated.o.h");
                            }
                        }

                        if (urlConnection != null) {
                            try {
                                // The inner try logs errors from reading the code; the outer try
                                // makes sure disconnect runs even if that logging throws.
                                try {
                                    responseCode = urlConnection.getResponseCode();
                                    Logger.log(LogLevel.INFORMATIONAL, "com.obleno.obfuscated.o.h", "Response:" + responseCode + " on:" + decoratedUrl);
                                } catch (IOException io_e) {
                                    Logger.log(LogLevel.ERRORS, "com.obleno.obfuscated.o.h", "IOException::" + "response code=" + responseCode + " url:" + decoratedUrl + " error message:" + io_e.getMessage());
                                } catch (Exception e) {
                                    Logger.log(LogLevel.ERRORS, "com.obleno.obfuscated.o.h", "Exception urlConnection.getResponseCode() ::" + "response code=" + responseCode + " error message:" + e.getMessage());
                                }
                            } finally {
                                urlConnection.disconnect();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Catches a failure to queue the task at all, such as a RejectedExecutionException
            // from the executor.
            LogHelper.logException(e, LogHelper.newBuilder("execute exception:"), LogLevel.ERRORS, "com.obleno.obfuscated.o.h");
        }
    }
}
