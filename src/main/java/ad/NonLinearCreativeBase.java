/*
 * Placeholder getters for non-linear creatives. Each logs an error tagged "f" and returns null, so
 * a concrete creative must override all three before its click-through or resource can be read.
 */
package ad;

import static logging.LogLevel.ERRORS;
import static logging.Logger.log;

import resource.NonLinearResourceInfo;

/**
 * Base of non-linear creatives: their click-through and resource.
 */
public class NonLinearCreativeBase extends VastAdFactory {

    public String getClickThrough() {
        log(ERRORS, "f", "Override");
        return null;
    }

    public NonLinearResourceInfo getResourceInfo() {
        log(ERRORS, "f", "Override");
        return null;
    }

    public String getResourceUrl() {
        log(ERRORS, "f", "Override");
        return null;
    }
}
