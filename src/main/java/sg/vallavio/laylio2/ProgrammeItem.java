/*
 * Holds one scheduled showtime. All three fields are final and are set only in the constructor.
 */
package sg.vallavio.laylio2;

import java.net.URL;

import org.joda.time.DateTime;

import sg.vallavio.Tuple2;
import sg.vallavio.config.programmes.Programme;

/**
 * One showtime of a programme in the schedule: the programme, its image and the showtime's start
 * and end in the device's time zone.
 */
public class ProgrammeItem {
    private final Programme programme;
    private final URL image;
    /**
     * Covers just this one showtime, so a programme with several showtimes needs one ProgrammeItem
     * per showtime.
     */
    private final Tuple2<DateTime, DateTime> showtime;

    public ProgrammeItem(Programme programme, URL image, Tuple2<DateTime, DateTime> showtime) {
        this.programme = programme;
        this.image = image;
        this.showtime = showtime;
    }

    public Programme getProgramme() {
        return programme;
    }

    public URL getImage() {
        return image;
    }

    public Tuple2<DateTime, DateTime> getShowtime() {
        return showtime;
    }
}
