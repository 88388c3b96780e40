/*
 * Holds a station's details, keeping its streams as a list built from the array given to the
 * constructor. getStream returns the default stream and getStream(format) searches by encoding;
 * both rely on the list that isValid requires to be non-empty. equals compares the logo and
 * language arrays by content, and hashCode mixes in their content hashes to match.
 */
package sg.vallavio.config.stations;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import sg.vallavio.common.data.StreamFormat;
import sg.vallavio.config.Colours;
import sg.vallavio.config.Identifiable;
import sg.vallavio.config.Image;
import sg.vallavio.config.Validatable;
import sg.vallavio.config.contact.Contact;

/**
 * A radio station of the product: its streams, logos, colours and contact. Invalid streams are
 * dropped when a station list is read, and a station needs at least one stream left.
 */
public class Station implements Serializable, Validatable, Identifiable {

    private String id;
    private String name;
    private String description;
    private List<Stream> streams;
    private Image[] logos;
    private URL website;
    private Colours colours;
    private Contact contact;
    private String[] languages;
    private URL facebook;

    public Station(String id, String name, String description, Stream[] streams, Image[] logos, URL website,
                   Colours colours, Contact contact, String[] languages, URL facebook) {
        this.id = id;
        this.name = name;
        this.description = description;
        // The array is copied into a new ArrayList, so later changes to the caller's array do not
        // reach the station; a null array stays null, and the station then fails isValid.
        this.streams = streams == null ? null : new ArrayList<>(Arrays.asList(streams));
        this.logos = logos;
        this.website = website;
        this.colours = colours;
        this.contact = contact;
        this.languages = languages;
        this.facebook = facebook;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The station's first stream, the one played unless a caller asks for a format.
     */
    public Stream getStream() {
        // Call only on a valid station, whose stream list isValid has shown to be non-empty.
        return streams.get(0);
    }

    /**
     * The first stream in the given format, or null when the station has none.
     */
    public Stream getStream(StreamFormat format) {
        // Scans in list order and compares enum constants with ==, so with two streams of the same
        // format the earlier one is returned; a station with no stream of that format gives null.
        for (Stream stream : streams) {
            if (stream.getFormat() == format) {
                return stream;
            }
        }
        return null;
    }

    public Image[] getLogos() {
        return logos;
    }

    public URL getWebsite() {
        return website;
    }

    public Colours getColours() {
        return colours;
    }

    public Contact getContact() {
        return contact;
    }

    public String[] getLanguages() {
        return languages;
    }

    public URL getFacebook() {
        return facebook;
    }

    @Override
    public boolean isValid() {
        // Website, contact, description, languages and Facebook link are optional; logos must be
        // present but may be an empty array.
        return id != null && !id.isEmpty() && name != null && streams != null && !streams.isEmpty()
                && logos != null && colours != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Station station = (Station) o;
        return Objects.equals(id, station.id) && Objects.equals(name, station.name)
                && Objects.equals(description, station.description) && Objects.equals(streams, station.streams)
                && Arrays.equals(logos, station.logos) && Objects.equals(website, station.website)
                && Objects.equals(colours, station.colours) && Objects.equals(contact, station.contact)
                && Arrays.equals(languages, station.languages) && Objects.equals(facebook, station.facebook);
    }

    @Override
    public int hashCode() {
        // logos and languages are arrays, kept out of Objects.hash because it would hash them by
        // identity; each is added afterwards with Arrays.hashCode, matching the Arrays.equals used
        // in equals.
        int result = Objects.hash(id, name, description, streams, website, colours, contact, facebook);
        result = 31 * result + Arrays.hashCode(logos);
        return 31 * result + Arrays.hashCode(languages);
    }
}
