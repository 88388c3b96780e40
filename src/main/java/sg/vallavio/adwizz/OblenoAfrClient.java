/*
 * Builds AFR request URLs for either an ad context or a song and fetches them with OkHttp.
 * getAfrResponse blocks the calling thread until the body has been read.
 */
package sg.vallavio.adwizz;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import sg.vallavio.common.data.Song;
import sg.vallavio.utils.StringUtils;

/**
 * Asks the Obleno AFR endpoint for the companion ad of a running ad or of the song on air. The
 * request goes to the zones' AFR base URL (which ends with "?zoneid=") for the on-metadata 300x250
 * zone, with the listener's required params.
 */
public class OblenoAfrClient {
    private final OkHttpClient client = new OkHttpClient();

    private String baseRequestUrl(OblenoConfiguration configuration) {
        // The result always ends with &, so each caller can append its first pair directly;
        // without params it is only base, zone and &.
        String url = configuration.getZones().getAfrBaseUrl() + configuration.getZones().getOnMetadataZone().get300x250ImgZone() + "&";
        OblenoParams params = configuration.getParams();
        if (params != null) {
            String required = params.appendOblenoRequiredParams();
            // Makes the required params end with a single & before listenerid, and adds nothing
            // when they are empty. E.g. base …?zoneid= with zone 123 and required a=1 gives
            // …?zoneid=123&a=1&listenerid=L&.
            url += required.isEmpty() || required.endsWith("&") ? required : required + "&";
            url += "listenerid=" + StringUtils.URLEncode(params.getListenerId()) + "&";
        }
        return url;
    }

    public String constructAfrRequestUrl(OblenoInfo2 oblenoInfo2, OblenoConfiguration configuration) {
        return baseRequestUrl(configuration) + "context=" + StringUtils.URLEncode(oblenoInfo2.getOblenoContext());
    }

    public String constructAfrRequestUrl(Song song, OblenoConfiguration configuration) {
        return baseRequestUrl(configuration) + "artist=" + StringUtils.URLEncode(song.getArtist()) + "&title=" + StringUtils.URLEncode(song.getTrack());
    }

    /**
     * The response body, or an IOException when the request fails or is refused.
     */
    public String getAfrResponse(String url) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("AFR request failed: " + response.code());
            }
            // The try block closes the response once the body has been read into a string.
            return response.body().string();
        }
    }
}
