/*
 * Linear creative base that adds a companions accessor; its default logs and returns null, which
 * AdBase.getAdInfo treats as no companions.
 */
package app.vast;

import static logging.LogLevel.ERRORS;
import static logging.Logger.log;

import java.util.ArrayList;

import interactive.Interactive;

public class BaseLinearCreative extends VastAdFactory {

    public ArrayList<Interactive> getCompanions(){
        log(ERRORS, "g", "28 Override");
        return null;
    }

}
