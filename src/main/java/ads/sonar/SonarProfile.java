/*
 * Holds a listener profile parsed from JSON and adds its non-empty fields to an ad request's URL
 * params. parseJson sets plain fields directly and joins array fields with commas; addParams
 * encodes each field and writes it under an aw_0_son. key. Fields start empty, so anything missing
 * from the JSON stays out of the URL.
 */
package ads.sonar;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

import logging.LogLevel;
import logging.Logger;
import app.companion.UrlParams;

public class SonarProfile {
    public String age = "";
    public String audioMedium = "";
    public String brands = "";
    public String gender = "";
    public String interest = "";
    public String lifestyle = "";
    public String location = "";
    public String mood = "";
    public String musicTaste = "";
    /**
     * Set by parseJson after any non-empty input, even input that fails to parse.
     */
    public boolean parsed = false;
    public String retargeting = "";
    public String transit = "";

    /**
     * Null or empty input changes nothing, parsed included. Array fields are appended to, not
     * replaced, so a second call adds to the first with no comma between runs: "rock" then "jazz"
     * gives "rockjazz".
     */
    public void parseJson(String profileJSON) {
        if (profileJSON != null && profileJSON.length() != 0) {
            try {
                JSONObject json = new JSONObject(profileJSON);
                if (json.has("gender")) {
                    this.gender = json.getString("gender");
                }
                if (json.has("age")) {
                    this.age = json.getString("age");
                }
                if (json.has("location")) {
                    this.location = json.getString("location");
                }
                if (json.has("mood")) {
                    this.mood = json.getString("mood");
                }
                // The JSON key transitMean fills transit; brandAffinity and preferedAudioMedium
                // below likewise fill brands and audioMedium.
                if (json.has("transitMean")) {
                    this.transit = json.getString("transitMean");
                }
                if (json.has("lifestyle")) {
                    JSONArray arr = json.getJSONArray("lifestyle");
                    for (int i = 0; i < arr.length(); i++) {
                        // A comma follows every element but the last: ["rock","pop"] gives
                        // "rock,pop", and an empty array adds nothing.
                        this.lifestyle += arr.getString(i) + (i == arr.length() - 1 ? "" : ",");
                    }
                }
                if (json.has("brandAffinity")) {
                    JSONArray arr = json.getJSONArray("brandAffinity");
                    for (int i = 0; i < arr.length(); i++) {
                        this.brands += arr.getString(i) + (i == arr.length() - 1 ? "" : ",");
                    }
                }
                if (json.has("musicTaste")) {
                    JSONArray arr = json.getJSONArray("musicTaste");
                    for (int i = 0; i < arr.length(); i++) {
                        this.musicTaste += arr.getString(i) + (i == arr.length() - 1 ? "" : ",");
                    }
                }
                if (json.has("preferedAudioMedium")) {
                    JSONArray arr = json.getJSONArray("preferedAudioMedium");
                    for (int i = 0; i < arr.length(); i++) {
                        this.audioMedium += arr.getString(i) + (i == arr.length() - 1 ? "" : ",");
                    }
                }
                if (json.has("interest")) {
                    JSONArray arr = json.getJSONArray("interest");
                    for (int i = 0; i < arr.length(); i++) {
                        this.interest += arr.getString(i) + (i == arr.length() - 1 ? "" : ",");
                    }
                }
                if (json.has("retargeting")) {
                    JSONArray arr = json.getJSONArray("retargeting");
                    for (int i = 0; i < arr.length(); i++) {
                        this.retargeting += arr.getString(i) + (i == arr.length() - 1 ? "" : ",");
                    }
                }
            } catch (Throwable th) {
                // Fields read before the failing key keep their new values and the rest stay as
                // they were; the raw input is logged.
                Logger.log(LogLevel.ERRORS, "OblenoSonar", "Could not parse malformed JSON: \"" + profileJSON + "\"");
            }
            this.parsed = true;
        }
    }

    /**
     * Changes the given object's params and returns that same object, or null if UTF-8 is reported
     * unsupported. Values are form-encoded, so commas become %2C and spaces +, e.g. "city,sport"
     * is sent as "city%2Csport".
     */
    public UrlParams addParams(UrlParams vastTagUrl) {
        try {
            if (!TextUtils.isEmpty(this.gender)) {
                // TextUtils.isEmpty is true for null as well as empty, so a field set to null is
                // skipped.
                vastTagUrl.params.put("aw_0_son.gender", URLEncoder.encode(this.gender, "UTF-8"));
            }
            if (!TextUtils.isEmpty(this.age)) {
                vastTagUrl.params.put("aw_0_son.age", URLEncoder.encode(this.age, "UTF-8"));
            }
            if (!TextUtils.isEmpty(this.location)) {
                vastTagUrl.params.put("aw_0_son.location", URLEncoder.encode(this.location, "UTF-8"));
            }
            if (!TextUtils.isEmpty(this.mood)) {
                vastTagUrl.params.put("aw_0_son.mood", URLEncoder.encode(this.mood, "UTF-8"));
            }
            if (!TextUtils.isEmpty(this.transit)) {
                vastTagUrl.params.put("aw_0_son.transit", URLEncoder.encode(this.transit, "UTF-8"));
            }
            if (!TextUtils.isEmpty(this.lifestyle)) {
                vastTagUrl.params.put("aw_0_son.lifestyle", URLEncoder.encode(this.lifestyle, "UTF-8"));
            }
            if (!TextUtils.isEmpty(this.brands)) {
                vastTagUrl.params.put("aw_0_son.brands", URLEncoder.encode(this.brands, "UTF-8"));
            }
            if (!TextUtils.isEmpty(this.musicTaste)) {
                vastTagUrl.params.put("aw_0_son.musicTaste", URLEncoder.encode(this.musicTaste, "UTF-8"));
            }
            if (!TextUtils.isEmpty(this.audioMedium)) {
                vastTagUrl.params.put("aw_0_son.audioMedium", URLEncoder.encode(this.audioMedium, "UTF-8"));
            }
            if (!TextUtils.isEmpty(this.interest)) {
                vastTagUrl.params.put("aw_0_son.interest", URLEncoder.encode(this.interest, "UTF-8"));
            }
            if (!TextUtils.isEmpty(this.retargeting)) {
                vastTagUrl.params.put("aw_0_son.retargeting", URLEncoder.encode(this.retargeting, "UTF-8"));
            }
            return vastTagUrl;
        } catch (UnsupportedEncodingException ex) {
            return null;
        }
    }
}
