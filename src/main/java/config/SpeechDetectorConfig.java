/*
 * Reads four text values from an element when constructed, and counts as satisfied when the bot
 * name, alias and identity pool are non-empty; region is optional.
 */
package config;

import condition.DetectionCondition;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The cloud speech recognizer of an interaction spec: its bot, bot alias, identity pool and
 * region, each a child element of the spec.
 */
public class SpeechDetectorConfig implements DetectionCondition {
    public final String botName;
    public final String botAlias;
    public final String identityPoolId;
    public final String region;

    public SpeechDetectorConfig(Element e) {
        botName = text(e, "botName");
        botAlias = text(e, "botAlias");
        identityPoolId = text(e, "identityPoolId");
        region = text(e, "region");
    }

    private static String text(Element e, String tag) {
        // Searches all descendants, not just direct children, and takes the first match in
        // document order; a missing tag gives null, and whitespace-only text trims to empty.
        NodeList values = e.getElementsByTagName(tag);
        return values.getLength() == 0 ? null : values.item(0).getTextContent().trim();
    }

    @Override
    public boolean isSatisfied() {
        return botName != null && !botName.isEmpty() && botAlias != null && !botAlias.isEmpty()
                && identityPoolId != null && !identityPoolId.isEmpty();
    }
}
