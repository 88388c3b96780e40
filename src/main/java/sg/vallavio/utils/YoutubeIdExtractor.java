package sg.vallavio.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the video id in a YouTube link: youtu.be/ID, watch?v=ID, embed/ID or v/ID.
 */
public class YoutubeIdExtractor {

    private static final Pattern ID_PATTERN =
            Pattern.compile("(?:youtu\\.be/|[?&]v=|/embed/|/v/)([A-Za-z0-9_-]{11})");

    public Result<String> extractYoutubeId(String url) {
        if (url != null) {
            Matcher matcher = ID_PATTERN.matcher(url);
            if (matcher.find()) {
                return new Success<>(matcher.group(1));
            }
        }
        return new Failure<>();
    }
}
