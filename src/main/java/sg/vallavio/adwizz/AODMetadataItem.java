/*
 * Immutable, serializable value of one metadata text and the position it starts at, compared on
 * both.
 */
package sg.vallavio.adwizz;

import java.io.Serializable;

/**
 * The ad metadata that applies from a position of a podcast episode onwards, in milliseconds.
 * An empty text means no companion ad.
 */
public class AODMetadataItem implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final long position;
    private final String metadata;

    public AODMetadataItem(final long position, final String metadata)
    {
        this.position = position;
        this.metadata = metadata;
    }

    public long getPosition()
    {
        return position;
    }

    public String getMetadata()
    {
        return metadata;
    }

    @Override
    public boolean equals(final Object o)
    {
        if(this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals an
        // AODMetadataItem.
        if(o == null || getClass() != o.getClass()) return false;

        final AODMetadataItem that = (AODMetadataItem) o;
        return position == that.position && metadata.equals(that.metadata);
    }

    @Override
    public int hashCode()
    {
        // Built from the same two fields as equals, so equal items hash alike; e.g. position 0
        // with text t gives 31 * 0 plus the text's hash.
        return 31 * Long.hashCode(position) + metadata.hashCode();
    }
}
