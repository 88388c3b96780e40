/*
 * Holds one event's details: start and end as zone-less Joda LocalDateTime values, an optional
 * Location and pictures. isValid requires an id, a title and a description, and equality covers
 * all nine fields. Location is a nested value type with its own equality.
 */
package sg.vallavio.config.events;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.joda.time.LocalDateTime;

import sg.vallavio.RadioactiveContentObject;
import sg.vallavio.config.Image;
import sg.vallavio.config.Validatable;

/**
 * An event with its times (UTC, ISO text such as "2024-01-01T10:00:00"), an optional place on the
 * map and pictures.
 */
public class Event implements Validatable, RadioactiveContentObject {

    private String id;
    private String title;
    private String description;
    private URL link;
    /**
     * Either may be null, and isValid looks at neither.
     */
    private LocalDateTime start;
    private LocalDateTime end;
    private Location location;
    private URL image;
    private List<Image> images;

    /**
     * Stores every argument as given; checks wait for isValid.
     */
    public Event(String id, String title, String description, URL link, LocalDateTime start, LocalDateTime end,
                 Location location, URL image, List<Image> images) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.link = link;
        this.start = start;
        this.end = end;
        this.location = location;
        this.image = image;
        this.images = images;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public URL getLink() {
        return link;
    }

    /**
     * Null when there is no link, instead of throwing.
     */
    public String getLinkString() {
        return link == null ? null : link.toString();
    }

    public LocalDateTime getStart() {
        return start;
    }

    public LocalDateTime getEnd() {
        return end;
    }

    public Location getLocation() {
        return location;
    }

    @Override
    public URL getImage() {
        return image;
    }

    @Override
    public List<Image> getImages() {
        // A null list reads as a new empty list on each call, so adding to it stores nothing.
        return images == null ? new ArrayList<Image>() : images;
    }

    @Override
    public boolean isValid() {
        // The id must be non-empty, while title and description need only be non-null; for
        // example, id "e1", title "", description "" is valid, but a null description is not.
        // Times, link, location and images play no part.
        return id != null && !id.isEmpty() && title != null && description != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Event event = (Event) o;
        // The images field is compared as stored, so null and an empty list differ, even though
        // getImages returns an empty list for both.
        return Objects.equals(id, event.id) && Objects.equals(title, event.title)
                && Objects.equals(description, event.description) && Objects.equals(link, event.link)
                && Objects.equals(start, event.start) && Objects.equals(end, event.end)
                && Objects.equals(location, event.location) && Objects.equals(image, event.image)
                && Objects.equals(images, event.images);
    }

    @Override
    public int hashCode() {
        // Uses the same nine fields as equals, so equal events hash alike.
        return Objects.hash(id, title, description, link, start, end, location, image, images);
    }

    /**
     * Where the event takes place: coordinates for the map and a text for the reader.
     */
    public static class Location {

        private double latitude;
        private double longitude;
        private String description;

        public Location(double latitude, double longitude, String description) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.description = description;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getDescription() {
            return description;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Location that = (Location) o;
            // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, the same rule
            // Double.equals follows, which keeps equals in line with the boxed doubles hashed
            // below.
            return Double.compare(latitude, that.latitude) == 0 && Double.compare(longitude, that.longitude) == 0
                    && Objects.equals(description, that.description);
        }

        @Override
        public int hashCode() {
            // Boxes the two doubles, whose Double.hashCode agrees with Double.compare, so equal
            // locations hash alike.
            return Objects.hash(latitude, longitude, description);
        }
    }
}
