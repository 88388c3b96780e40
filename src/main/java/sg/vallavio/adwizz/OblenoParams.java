/*
 * Holds a listener's targeting values and turns them into query strings for ad-enabled stream and
 * on-demand audio URLs. The constructor derives age from the birth date and uses -1 and NaN to
 * mark an absent age and absent coordinates. Each builder appends only the fields that are set.
 * getStreamingParamsValue and appendOblenoRequiredParams are the building blocks: the two
 * urlencoded methods join them and always end with the listener id, prepareStreamUri attaches that
 * result to a stream URI, and prepareAodFileUri attaches a mode plus getOblenoParamsForAodUrl to a
 * file URI. Equality covers every field.
 */
package sg.vallavio.adwizz;

import android.net.Uri;

import java.io.Serializable;
import java.util.Arrays;

import org.joda.time.LocalDate;
import org.joda.time.Years;

import sg.vallavio.audio.PodcastAction;
import sg.vallavio.common.data.UserProfile;
import sg.vallavio.utils.StringUtils;

public class OblenoParams implements Serializable {
    private static final long serialVersionUID = -800616134589356176L;
    private final String stationId;
    private final String playlistId;
    private final String listenerId;
    private final String playerId;
    /**
     * Whole years from dob to the construction date, or -1 without a birth date; every builder
     * skips it when it is negative.
     */
    private final int age;
    private final UserProfile.Gender gender;
    private final LocalDate dob;
    private final String[] tags;
    private final String[] languages;
    /**
     * lat and lon use NaN for absent; each builder emits them only when they are not NaN.
     */
    private final double lat;
    private final double lon;
    private boolean setLanguage;
    private String agreeGDPR;

    /**
     * Only the listener id is given, so every optional field is absent: age becomes -1,
     * coordinates become NaN and setLanguage is false. The builders then emit little beyond the
     * listener id and the fixed companionads pair.
     */
    public OblenoParams(String listenerId) {
        this(listenerId, null, null, null, null, null, false, null,
                Double.NaN, Double.NaN, null, null);
    }

    /**
     * Encodes each piece separately. For en and fr it encodes the opening bracket, then the quoted
     * en with its comma, then the quoted fr, then the closing bracket, so quotes and commas are
     * encoded along with the values. Callers pass only non-empty arrays; an empty one would give
     * just the encoded brackets.
     */
    private String getArrayString(String[] array) {
        StringBuilder arrString = new StringBuilder();
        arrString.append(StringUtils.URLEncode("["));
        for (int i = 0; i < array.length; i++) {
            if (i != array.length - 1) {
                arrString.append(StringUtils.URLEncode("\"" + array[i] + "\","));
            } else {
                arrString.append(StringUtils.URLEncode("\"" + array[i] + "\""));
            }
        }
        arrString.append(StringUtils.URLEncode("]"));
        return arrString.toString();
    }

    private String getGenderText(UserProfile.Gender gender) {
        // Any value other than MALE maps to female; callers check for null first.
        return gender == UserProfile.Gender.MALE ? "male" : "female";
    }

    private String getPlayerId() {
        return playerId;
    }

    /**
     * Builds the ad-server query fragment in a fixed order. Every pair is followed by '&' except
     * lon, so the result ends with '&' unless lon is set, and it is empty when nothing is set. The
     * urlencoded builders rely on this when deciding how to join listenerid.
     */
    public String appendOblenoRequiredParams() {
        StringBuilder builder = new StringBuilder();
        if (setLanguage) {
            builder.append("setLanguage");
            builder.append("=");
            builder.append(StringUtils.URLEncode("true"));
            builder.append("&");
        }
        // Languages are sent only together with setLanguage; a language list with setLanguage
        // false is dropped.
        if (setLanguage && languages != null && languages.length > 0) {
            builder.append("lan");
            builder.append("=");
            builder.append(getArrayString(languages));
            builder.append("&");
        }
        if (stationId != null) {
            builder.append("aw_0_1st.stationid");
            builder.append("=");
            builder.append(StringUtils.URLEncode(stationId));
            builder.append("&");
        }
        if (playerId != null) {
            builder.append("playerid");
            builder.append("=");
            builder.append(StringUtils.URLEncode(getPlayerId()));
            builder.append("&");
        }
        // -1 marks an unknown birth date, while an age of 0 is still sent.
        if (age >= 0) {
            builder.append("aw_0_1st.age");
            builder.append("=");
            builder.append(StringUtils.URLEncode(age + ""));
            builder.append("&");
        }
        if (gender != null) {
            builder.append("aw_0_1st.gender");
            builder.append("=");
            builder.append(getGenderText(gender));
            builder.append("&");
        }
        // Unlike most values here, this is appended without URLEncode, so the stored string goes
        // out exactly as given; the gender text is likewise unencoded.
        if (agreeGDPR != null && !agreeGDPR.isEmpty()) {
            builder.append("aw_0_req.gdpr");
            builder.append("=");
            builder.append(agreeGDPR);
            builder.append("&");
        }

        if (!Double.isNaN(lat)) {
            builder.append("lat");
            builder.append("=");
            builder.append(StringUtils.URLEncode(lat + ""));
            builder.append("&");
        }
        if (!Double.isNaN(lon)) {
            builder.append("lon");
            builder.append("=");
            builder.append(StringUtils.URLEncode(lon + ""));
        }

        return builder.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OblenoParams that = (OblenoParams) o;

        if (age != that.age) return false;
        if (Double.compare(that.lat, lat) != 0) return false;
        if (Double.compare(that.lon, lon) != 0) return false;
        if (setLanguage != that.setLanguage) return false;
        if (stationId != null ? !stationId.equals(that.stationId) : that.stationId != null) return false;
        if (gender != that.gender) return false;
        if (dob != null ? !dob.equals(that.dob) : that.dob != null) return false;
        if (!Arrays.equals(tags, that.tags)) return false;
        if (listenerId != null ? !listenerId.equals(that.listenerId) : that.listenerId != null) return false;
        if (!Arrays.equals(languages, that.languages)) return false;
        if (playerId != null ? !playerId.equals(that.playerId) : that.playerId != null) return false;
        if (playlistId != null ? !playlistId.equals(that.playlistId) : that.playlistId != null) return false;
        return agreeGDPR != null ? agreeGDPR.equals(that.agreeGDPR) : that.agreeGDPR == null;

    }

    /**
     * Builds the query fragment for on-demand file URLs. It uses the same keys as
     * appendOblenoRequiredParams plus listenerid, tags and playlistid, but leaves out stationid
     * and uses a different order. Every pair except playlistid ends with '&'.
     */
    public String getOblenoParamsForAodUrl() {
        StringBuilder builder = new StringBuilder();
        if (listenerId != null) {
            builder.append("listenerid");
            builder.append("=");
            builder.append(StringUtils.URLEncode(listenerId));
            builder.append("&");
        }
        if (gender != null) {
            builder.append("aw_0_1st.gender");
            builder.append("=");
            builder.append(getGenderText(gender));
            builder.append("&");
        }
        if (agreeGDPR != null && !agreeGDPR.isEmpty()) {
            builder.append("aw_0_req.gdpr");
            builder.append("=");
            builder.append(agreeGDPR);
            builder.append("&");
        }
        if (age >= 0) {
            builder.append("aw_0_1st.age");
            builder.append("=");
            builder.append(StringUtils.URLEncode(age + ""));
            builder.append("&");
        }
        if (tags != null && tags.length > 0) {
            builder.append("tags");
            builder.append("=");
            builder.append(getArrayString(tags));
            builder.append("&");
        }
        if (setLanguage) {
            builder.append("setLanguage");
            builder.append("=");
            // Written here as plain "true", while appendOblenoRequiredParams passes it through
            // URLEncode.
            builder.append("true");
            builder.append("&");
        }
        if (setLanguage && languages != null && languages.length > 0) {
            builder.append("lan");
            builder.append("=");
            builder.append(getArrayString(languages));
            builder.append("&");
        }
        if (playerId != null) {
            builder.append("playerid");
            builder.append("=");
            builder.append(StringUtils.URLEncode(getPlayerId()));
            builder.append("&");
        }
        if (!Double.isNaN(lat)) {
            builder.append("lat");
            builder.append("=");
            builder.append(StringUtils.URLEncode(lat + ""));
            builder.append("&");
        }
        if (!Double.isNaN(lon)) {
            builder.append("lon");
            builder.append("=");
            builder.append(StringUtils.URLEncode(lon + ""));
            builder.append("&");
        }
        // playlistid comes last and is unencoded; when it is null, the string ends with '&' if
        // anything was written.
        if (playlistId != null) {
            builder.append("playlistid");
            builder.append("=");
            builder.append(playlistId);
        }
        return builder.toString();
    }

    public int getAge() {
        return age;
    }

    public LocalDate getDob() {
        return dob;
    }

    public UserProfile.Gender getGender() {
        return gender;
    }

    public String getListenerId() {
        return listenerId;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public String getStationId() {
        return stationId;
    }

    /**
     * Joins station, birth date, gender code and tags with caller-chosen separators and always
     * ends with the companionads pair, with no trailing separator. Values are not encoded here;
     * callers encode the whole string. With ';' and ':', station 42 and one tag rock give
     * stationid:42;tags:rock;companionads:true.
     */
    public String getStreamingParamsValue(String paramSeparator, String paramValSeparator) {
        StringBuilder builder = new StringBuilder();

        if (stationId != null) {
            builder.append("stationid");
            builder.append(paramValSeparator);
            builder.append(stationId);
            builder.append(paramSeparator);
        }

        if (dob != null) {
            builder.append("dob_iso");
            builder.append(paramValSeparator);
            // Joda LocalDate prints ISO yyyy-MM-dd, which matches the dob_iso key.
            builder.append(dob.toString());
            builder.append(paramSeparator);
        }

        if (gender != null) {
            builder.append("gender");
            builder.append(paramValSeparator);
            builder.append(gender.getGenderCode());
            builder.append(paramSeparator);
        }

        // Each tag repeats the tags key rather than being sent as an array; an empty array adds
        // nothing.
        if (tags != null) {
            for (String tag : tags) {
                builder.append("tags");
                builder.append(paramValSeparator);
                builder.append(tag);
                builder.append(paramSeparator);
            }
        }

        builder.append("companionads").append(paramValSeparator).append("true");

        return builder.toString();
    }

    public String[] getTags() {
        return tags;
    }

    /**
     * The whole string joined with & and = is encoded as one piece, so its separators are encoded
     * too. The required params follow, and listenerid comes last.
     */
    public String getUrlencodedAdHocParamsString() {
        StringBuilder builder = new StringBuilder();
        String awparams = StringUtils.URLEncode(getStreamingParamsValue("&", "="));
        if (!awparams.isEmpty()) {
            builder.append(awparams);
            builder.append("&");
        }
        builder.append(appendOblenoRequiredParams());
        // Checks the last character so the '&' is neither doubled nor missing. The required part
        // ends with '&' unless lon was set; after a lon pair, an '&' is inserted before
        // listenerid.
        if (builder.toString().charAt(builder.length() - 1) == '&') {
            builder.append("listenerid=");
        } else {
            builder.append("&listenerid=");
        }
        // The constructor rejects a null listenerId, so this pair is always present.
        builder.append(StringUtils.URLEncode(listenerId));
        return builder.toString();
    }

    /**
     * Same shape as the ad-hoc form, but the streaming values are joined with ';' and ':' and sent
     * encoded under the single awparams key.
     */
    public String getUrlencodedStreamingParamsString() {
        StringBuilder builder = new StringBuilder();
        String streamingParamsValue = StringUtils.URLEncode(getStreamingParamsValue(";", ":"));
        if (!streamingParamsValue.isEmpty()) {
            builder.append("awparams=");
            builder.append(streamingParamsValue);
            builder.append("&");
        }
        builder.append(appendOblenoRequiredParams());
        if (builder.toString().charAt(builder.length() - 1) == '&') {
            builder.append("listenerid=");
        } else {
            builder.append("&listenerid=");
        }
        builder.append(StringUtils.URLEncode(listenerId));
        return builder.toString();
    }

    @Override
    public int hashCode() {
        int result = stationId != null ? stationId.hashCode() : 0;
        result = 31 * result + (gender != null ? gender.hashCode() : 0);
        result = 31 * result + (dob != null ? dob.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(tags);
        result = 31 * result + (listenerId != null ? listenerId.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(languages);
        result = 31 * result + (playerId != null ? playerId.hashCode() : 0);
        result = 31 * result + age;
        long temp;
        // doubleToLongBits folds every NaN to one bit pattern, which keeps hashCode consistent
        // with the Double.compare checks in equals.
        temp = Double.doubleToLongBits(lat);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(lon);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (setLanguage ? 1 : 0);
        result = 31 * result + (playlistId != null ? playlistId.hashCode() : 0);
        result = 31 * result + (agreeGDPR != null ? agreeGDPR.hashCode() : 0);
        return result;
    }

    public boolean isSetLanguage() {
        return setLanguage;
    }

    /**
     * STREAM, and any action other than DOWNLOAD, gives mode=online; only DOWNLOAD gives
     * mode=download.
     */
    public Uri prepareAodFileUri(Uri fileUri, PodcastAction action) {

        String modeStr = null;
        switch (action) {
            case STREAM:
                modeStr = "mode=" + "online";
                break;
            case DOWNLOAD:
                modeStr = "mode=" + "download";
                break;
            default:
                modeStr = "mode=" + "online";
                break;
        }
        // A URI with no query parameters gets '?' as the joiner; otherwise '&' extends the
        // existing query.
        if (fileUri.getQueryParameterNames().isEmpty()) {
            //No query params were specified
            return Uri.parse(fileUri.toString() + "?" + modeStr + "&" + getOblenoParamsForAodUrl());
        }

        // getOblenoParamsForAodUrl can end with '&', which leaves a trailing '&' on the URI.
        return Uri.parse(fileUri.toString() + "&" + modeStr + "&" + getOblenoParamsForAodUrl());
    }

    public Uri prepareStreamUri(Uri streamUri) {

        // Uses the same joining rule as prepareAodFileUri, with the encoded streaming params
        // string as the addition.
        if (streamUri.getQueryParameterNames().isEmpty()) {
            //No query params were specified
            return Uri.parse(streamUri.toString() + "?" + getUrlencodedStreamingParamsString());
        }

        return Uri.parse(streamUri.toString() + "&" + getUrlencodedStreamingParamsString());
    }

    public OblenoParams(String listenerId, String stationId, UserProfile.Gender gender, LocalDate dob, String[] tags, String[] languages,
                         boolean setLanguage, String playerId, double lat, double lon, String playlistId, String agreeGDPR) {
        // listenerId is the only required value, since both urlencoded builders append it
        // unconditionally.
        if (listenerId == null) {
            throw new IllegalArgumentException("invalid params");
        }

        this.listenerId = listenerId;
        this.stationId = stationId;
        this.gender = gender;
        this.dob = dob;
        this.tags = tags;
        this.languages = languages;
        this.setLanguage = setLanguage;
        this.playerId = playerId;
        if (dob != null) {
            // Counts full years only: someone who turns 30 tomorrow gets 29 today.
            this.age = Years.yearsBetween(dob, new LocalDate()).getYears();
        } else {
            this.age = -1;
        }
        this.lat = lat;
        this.lon = lon;
        this.playlistId = playlistId;
        this.agreeGDPR = agreeGDPR;
    }
}
