/*
 * Holds one row of the last-songs grid: cover URL, fallback logo URL, title, artist and colour.
 * The String getters return null instead of failing when a URL is missing, and only the artist can
 * be changed after construction.
 */
package sg.vallavio.laylio2.playouthistory;

import java.net.URL;

import sg.vallavio.config.Colour;

public class SongListItem {
	private URL image;
	private URL defaultImage;
	private String title;
	private String artist;
	private Colour colour;

	/**
	 * The fallback image is the last parameter, after the colour, which differs from the field
	 * order.
	 */
	public SongListItem(URL image, String title, String artist, Colour colour, URL defaultImage) {
		this.image = image;
		this.title = title;
		this.artist = artist;
		this.colour = colour;
		this.defaultImage = defaultImage;
	}

	public String getArtist() {
		return artist;
	}

	public Colour getColour() {
		return colour;
	}

	public URL getDefaultImage(){
		return defaultImage;
	}

	public String getDefaultImageString() {
		if (defaultImage != null) {
			return defaultImage.toString();
		} else {
			return null;
		}
	}

	public URL getImage() {
		return image;
	}

	public String getImageString() {
		if (image != null) {
			return image.toString();
		} else {
			return null;
		}
	}

	public String getTitle() {
		return title;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}
}
