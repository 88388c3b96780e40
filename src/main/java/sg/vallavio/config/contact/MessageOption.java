/*
 * Wraps one messaging app's details in a nested Data object and gives both value equality, so when
 * a Contact compares its messaging lists, the comparison reaches name, link and every Image.
 * Data's getImages never returns null.
 */
package sg.vallavio.config.contact;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import sg.vallavio.config.Image;

/**
 * A messaging app the listener may contact the station with: its name, the link that opens it and
 * its logos, held under "data".
 */
public class MessageOption implements Serializable {

    private Data data;

    public MessageOption(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Two options that both have null data are equal.
        return Objects.equals(data, ((MessageOption) o).data);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for null data, which matches the equals above.
        return Objects.hashCode(data);
    }

    /**
     * Name, link and logo list of one app; any of them may be null.
     */
    public static class Data implements Serializable {

        private String name;
        private URL link;
        private List<Image> images;

        public Data(String name, URL link, List<Image> images) {
            this.name = name;
            this.link = link;
            this.images = images;
        }

        public String getName() {
            return name;
        }

        public URL getLink() {
            return link;
        }

        /**
         * A missing list yields a new empty list on every call, so items added to it are not kept.
         */
        public List<Image> getImages() {
            // A missing list reads as empty, so a logo lookup finds nothing instead of throwing.
            return images == null ? new ArrayList<Image>() : images;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Data that = (Data) o;
            // Compares the stored images field, so null and an empty list are unequal, even though
            // getImages returns an empty list for both.
            return Objects.equals(name, that.name) && Objects.equals(link, that.link)
                    && Objects.equals(images, that.images);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, link, images);
        }
    }
}
