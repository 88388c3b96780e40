/*
 * Base for media creatives whose accessors log and return null. AdBase.getCreatives reads
 * getMediaFile().bitrate when choosing among several entries, so those entries need a subclass
 * that returns a real file.
 */
package app.vast;

import static logging.LogLevel.ERRORS;
import static logging.Logger.log;

import media.MediaFile;

public class MediaCreative extends VastAdFactory {

    public String getMediaType(){
        log(ERRORS, "h", "27 Override");
        return null;
   }

    public MediaFile getMediaFile(){
        log(ERRORS, "h", "33 Override");
        return null;
    }

    public String getMediaUrl(){
        log(ERRORS, "h", "39 Override");
        return null;
    }
}
