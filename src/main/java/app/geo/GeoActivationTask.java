/*
 * Runs on the worker thread started by DynamicGeoChecker. It fetches the owner's URL and parses
 * the reply as XML. If an AdParameters element is found, it URL-decodes the first one, passes the
 * result to the owner's listener through startFirstAction, and then sends each Impression value.
 * The non-200 return, the normal end and any caught Exception all clear the owner's running flag,
 * so a later trigger can start a new task.
 */
package app.geo;

import obleno.ad.AdParameters;
import app.companion.XmlParser;
import dalteren.DalteRenManager;
import logging.LogLevel;
import logging.Logger;
import util.LogHelper;
import ads.tracking.AdEvent2;

import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.List;

import org.w3c.dom.Element;

public class GeoActivationTask implements Runnable {
    public final DynamicGeoChecker owner;

    public GeoActivationTask(DynamicGeoChecker checker) {
        this.owner = checker;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) this.owner.url.openConnection();
            // Both the read and the connect timeout are 30 seconds, so a stalled server holds the
            // running flag for up to that long per phase.
            conn.setReadTimeout(30000);
            conn.setConnectTimeout(30000);
            conn.setInstanceFollowRedirects(true);

            if (conn.getResponseCode() != 200) {
                Logger.log(LogLevel.ERRORS, "InteractiveAds", "dynamicGeoActivation Exception: responseCode " + conn.getResponseCode());
                // This return skips the reset at the end of run, so the flag has to be cleared
                // here too.
                this.owner.running.set(false);
                return;
            }

            Element xml = XmlParser.parseDocument(conn.getInputStream());
            List<String> parameters = XmlParser.findElements(xml, "AdParameters", true);
            List<String> impressions = XmlParser.findElements(xml, "Impression", true);

            // Impressions are sent only when AdParameters exist; a reply without them is dropped
            // without any log.
            if (parameters != null && parameters.size() > 0) {
                // URLDecoder turns %XX escapes into bytes read as UTF-8 and turns "+" into a
                // space, so "a%20b+c" becomes "a b c".
                String decoded = URLDecoder.decode(parameters.get(0), "UTF-8");
                AdParameters params = new AdParameters(decoded);
                // The cast assumes the owner's listener is an DalteRenManager; any other type
                // throws and ends up in the catch below.
                AdListener listener = this.owner.listener;
                ((DalteRenManager) listener).startFirstAction(params);

                if (impressions != null && impressions.size() > 0) {
                    for (String val : impressions) {
                        // Each impression value is handed to sendAsync in list order, without
                        // waiting for the one before.
                        AdEvent2.sendAsync(val);
                    }
                }
            }
        } catch (Exception e) {
            LogLevel level = LogLevel.ERRORS;
            StringBuilder desc = LogHelper.newBuilder("dynamicGeoActivation Exception:");
            LogHelper.logException(e, LogHelper.appendException(e, desc, " with message:"), level, "InteractiveAds");
        }
        this.owner.running.set(false);
    }
}
