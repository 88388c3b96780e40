package sg.vallavio.audio;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sg.vallavio.utils.Failure;
import sg.vallavio.utils.Result;
import sg.vallavio.utils.Success;

public class MetadataProcessHelper {
    public static final String EMPTY_METADATA = "StreamUrl=";

    /**
     * Extracts the value of a trailing comment="adwData='...'" tag as "adwData=...".
     */
    public Result<String> extractOblenoMetadataFromExtinfMetadata(String hlsExtinfMetadata) {
        // Greedy group: with several adwData quotes, the capture runs to the last "'\"" at the end
        // of the string.
        String pattern = "^.+comment=\"adwData='(.*)'\"$";

        // Create a Pattern object
        Pattern r = Pattern.compile(pattern);

        // Now create matcher object.
        Matcher m = r.matcher(hlsExtinfMetadata);

        if(m.matches()) {
            String adw = m.group(1);
            // An empty capture fails, so processExtinfMetadata falls back to song-metadata
            // formatting.
            if(adw != null && !adw.isEmpty()) {
                return new Success<>("adwData=" + adw.trim());
            }
            else {
                return new Failure<>();
            }
        }
        else {
            return new Failure<>();
        }
    }
    
    /**
     * @param url - a String in the format of 'url={hexcode of the rest of the url}'
     * @return Returns the metadata in the following format: hexcode of the rest of the url
     */
    public String extractSongMetadata(String url) {
        // Only the text between the first and second '=' is kept, so a value that itself holds '='
        // is cut short.
        String[] split = url.split("=");
        if(split.length > 1) {
            // "%7B" is the percent-encoded '{'; anything else yields an empty string.
            if(split[1].startsWith("%7B")) { //start with {
                String rest = split[1];
                return rest;
            }
            else {
                return "";
            }
        }
        return "";
    }

    /**
     * The metadata needs to have the following substrings to be processed: url= and current_song <br/>
     *     @param metadata - metadata from hls-extinf
     *     @return a String in the format of StreamUrl={hexcode of url value}
     */
    public String formatSongMetadata(String metadata) {
        // Quotes are removed first so the url value can be sliced without them.
        metadata = metadata.replace("\"", "");
        StringBuilder builder = new StringBuilder();
        if(metadata.contains("url=") && metadata.contains("current_song")) {
            int urlStartIndex = metadata.indexOf("url=");
            // If "%7D" is absent, lastIndexOf gives -1 and this becomes 2, which usually fails the
            // range check below and yields EMPTY_METADATA.
            int openCurlyBracketsLastIndex_plus_three_chars = metadata.lastIndexOf("%7D") + "%7D".length();
            try {
                if(urlStartIndex >= 0 && openCurlyBracketsLastIndex_plus_three_chars <= metadata.length() && urlStartIndex <= openCurlyBracketsLastIndex_plus_three_chars) {
                    String processedUrlMetadata = metadata.substring(urlStartIndex, openCurlyBracketsLastIndex_plus_three_chars);
                    String songMetadata = extractSongMetadata(processedUrlMetadata);
                    // A song value that extractSongMetadata rejects still produces "StreamUrl=",
                    // the same text as EMPTY_METADATA.
                    builder.append("StreamUrl=").append(songMetadata);
                }
            } catch (Exception e) {
                return EMPTY_METADATA;
            }
        }

        if(builder.length() > 0) {
            return builder.toString();
        }
        return EMPTY_METADATA;
    }

    /**
     * Ad metadata takes precedence; song formatting is tried only when no adwData comment matches.
     */
    public String processExtinfMetadata(String hlsMetadata) {
        Result<String> adwizzMetadataResult = extractOblenoMetadataFromExtinfMetadata(hlsMetadata);
            if(adwizzMetadataResult.isSuccessful()) {
            return adwizzMetadataResult.get();
        }
        else {
            String processedMetadata = formatSongMetadata(hlsMetadata);
            return processedMetadata;
        }
    }
}
