/*
 * Holds an episode's metadata items in list order and finds the one in effect at a playback
 * position.
 */
package sg.vallavio.adwizz;

import java.io.Serializable;
import java.util.List;

/**
 * The companion-ad metadata of one podcast episode, stored beside its download.
 */
public class AODMetadata implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final List<AODMetadataItem> items;

    public AODMetadata(final List<AODMetadataItem> items)
    {
        this.items = items;
    }

    /**
     * The item that started last at or before the position, in milliseconds; an empty item when
     * none has started yet.
     */
    public AODMetadataItem getMetadataForPosition(final long position)
    {
        AODMetadataItem current = new AODMetadataItem(0L, "");
        for(final AODMetadataItem item : items)
        {
            // Ties go to the later item in list order, and items at negative positions never win.
            // E.g. with items at 0 and 5000, position 3000 gives the item at 0.
            if(item.getPosition() <= position && item.getPosition() >= current.getPosition())
            {
                current = item;
            }
        }
        return current;
    }
}
