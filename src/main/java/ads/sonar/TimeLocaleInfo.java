/*
 * Snapshots the default time zone and locale into a map: dst is the daylight offset in ms while in
 * effect, else 0; gmt the zone's short standard-time name; plus language, country, the given
 * locale and currency.
 */
package ads.sonar;

import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public final class TimeLocaleInfo extends HashMap<String, Object> {
    public final String locale;

    public TimeLocaleInfo(String locale) {
        this.locale = locale;
        put("dst", TimeZone.getDefault().inDaylightTime(new Date()) ? TimeZone.getDefault().getDSTSavings() : 0);
        put("gmt", TimeZone.getDefault().getDisplayName(false, 0));
        put("lang", Locale.getDefault().getLanguage());
        put("country", Locale.getDefault().getCountry());
        put("locale", locale);
        // Currency.getInstance throws IllegalArgumentException for a locale without a supported
        // country, so construction fails then.
        put("currency", Currency.getInstance(Locale.getDefault()).getCurrencyCode());
    }
}
