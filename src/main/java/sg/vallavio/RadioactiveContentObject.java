/*
 * Content with an id, title, description, a main image URL and a list of further images, as the
 * listing screens read it.
 */
package sg.vallavio;

import java.net.URL;
import java.util.List;

import sg.vallavio.config.Identifiable;
import sg.vallavio.config.Image;

/**
 * A piece of content the screens list and the search box filters by title.
 */
public interface RadioactiveContentObject extends Identifiable {

    String getTitle();

    String getDescription();

    URL getImage();

    List<Image> getImages();
}
