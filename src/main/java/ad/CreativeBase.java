/*
 * Gives linear creatives placeholder getters and merges extension trackings into the parsed ones.
 * Each getter only logs an error tagged "c" and returns null or -1, so a concrete creative must
 * override it. processEvents points the inherited creativeElement at the Extensions element before
 * addCustomTrackings reads it.
 */
package ad;

import static logging.LogLevel.ERRORS;
import static logging.Logger.log;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;

import ads.tracking.AdEvent2;
import app.vast.BaseLinearCreative;
import media.MediaFile;

/**
 * Base of linear creatives: the ad id, the ad's Extensions element (parentElement), clicks, media
 * files and duration.
 */
public class CreativeBase extends BaseLinearCreative {

    public String id;
    public Element parentElement;
    public ArrayList<AdEvent2> customClicks;
    public int duration;

    public ArrayList<AdEvent2> getClickTrackings() {
        log(ERRORS, "c", "Override");
        return null;
    }

    public ArrayList<MediaFile> getMediaFiles() {
        log(ERRORS, "c", "Override");
        return null;
    }

    public int getDuration() {
        log(ERRORS, "c", "Override");
        return -1;
    }

    /** Adds the custom trackings under the ad's Extensions to the parsed tracking events. */
    public HashMap<String, Object> processEvents(HashMap<String, Object> trackingEvents) {
        if (parentElement == null) {
            return trackingEvents;
        }
        // addCustomTrackings works on creativeElement, so it is switched to Extensions first. The
        // creative's own element is not put back afterwards.
        creativeElement = parentElement;
        return addCustomTrackings(trackingEvents);
    }
}
