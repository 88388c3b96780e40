/*
 * Holds a programme's fields as given. getImages replaces a missing list with an empty one, but
 * getShowtimes returns the stored list, which may be null even for a valid programme. equals and
 * hashCode cover all six fields, with the showtime lists compared element by element through
 * Showtime.equals.
 */
package sg.vallavio.config.programmes;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import sg.vallavio.RadioactiveContentObject;
import sg.vallavio.config.Image;
import sg.vallavio.config.Validatable;

/**
 * A station's programme and its weekly showtimes. Read from snake_case JSON by
 * ProgrammeJsonMarshaller, e.g. "showtimes": [{"weekday_iso": 1, "start_time_utc": "06:00:00",
 * "end_time_utc": "09:00:00"}].
 */
public class Programme implements Validatable, RadioactiveContentObject {

    private String id;
    private String title;
    private String description;
    private URL image;
    private List<Image> images;
    private List<Showtime> showtimes;

    public Programme(String id, String title, String description, URL image, List<Image> images, List<Showtime> showtimes) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.image = image;
        this.images = images;
        this.showtimes = showtimes;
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

    @Override
    public URL getImage() {
        return image;
    }

    @Override
    public List<Image> getImages() {
        // The empty list is new on each call, so nothing added to it is kept.
        return images == null ? new ArrayList<Image>() : images;
    }

    public List<Showtime> getShowtimes() {
        // May be null, since isValid does not require showtimes; callers must check before
        // iterating.
        return showtimes;
    }

    /**
     * An empty title passes; only the id must be non-empty.
     */
    @Override
    public boolean isValid() {
        // Showtimes may be missing: such a programme is listed but kept out of the schedule.
        return id != null && !id.isEmpty() && title != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Programme programme = (Programme) o;
        // List.equals compares showtimes in order, so the same airings listed in a different order
        // make two programmes unequal.
        return Objects.equals(id, programme.id) && Objects.equals(title, programme.title)
                && Objects.equals(description, programme.description) && Objects.equals(image, programme.image)
                && Objects.equals(images, programme.images) && Objects.equals(showtimes, programme.showtimes);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, title, description, image, images, showtimes);
    }
}
