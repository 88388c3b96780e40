/*
 * Bundles the station, song, play-queue item and product that metadata display works from, so they
 * travel together as one value. The four fields are set only in the constructor and read through
 * getters, and equality and hashing both cover all four with null-aware checks.
 */
package sg.vallavio.laylio2.basePlayer;

import sg.vallavio.audio.PlayQueueItem;
import sg.vallavio.common.data.Song;
import sg.vallavio.config.product.Product;
import sg.vallavio.config.stations.Station;

public class MetadataDisplaySource {
    private Station station;
    private Song song;
    private PlayQueueItem playQueueItem;
    private Product product;

    /**
     * Any argument may be null; equals and hashCode treat a null field as equal only to another
     * null field.
     */
    public MetadataDisplaySource(Station station, Song song, PlayQueueItem playQueueItem, Product product) {
        this.station = station;
        this.song = song;
        this.playQueueItem = playQueueItem;
        this.product = product;
    }

    public PlayQueueItem getPlayQueueItem() {
        return playQueueItem;
    }

    public Product getProduct() {
        return product;
    }

    public Song getSong() {
        return song;
    }

    public Station getStation() {
        return station;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MetadataDisplaySource that = (MetadataDisplaySource) o;

        // Fields are compared in the same order as hashCode combines them, so two instances that
        // are equal always produce the same hash.
        if (station != null ? !station.equals(that.station) : that.station != null)
            return false;
        if (song != null ? !song.equals(that.song) : that.song != null) return false;
        if (playQueueItem != null ? !playQueueItem.equals(that.playQueueItem) : that.playQueueItem != null)
            return false;
        return product != null ? product.equals(that.product) : that.product == null;
    }

    @Override
    public int hashCode() {
        // Each null field contributes 0; with hashes s, g, q and p, the result is ((s*31 + g)*31 +
        // q)*31 + p, so four null fields give 0.
        int result = station != null ? station.hashCode() : 0;
        result = 31 * result + (song != null ? song.hashCode() : 0);
        result = 31 * result + (playQueueItem != null ? playQueueItem.hashCode() : 0);
        result = 31 * result + (product != null ? product.hashCode() : 0);
        return result;
    }
}
