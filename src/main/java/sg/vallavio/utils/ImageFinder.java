/*
 * Picks the best-fitting Image for a requested width and height from a fixed set. The constructor
 * groups the images by aspect ratio. findImage first picks the group whose ratio is nearest the
 * requested one, then the image in it with the smallest summed width and height difference.
 * Example: given 1920x1080, 1280x720 and 1000x1000, a request for 1300x700 (ratio about 1.857)
 * picks the 16:9 group over 1.0. Within it, 1280x720 (difference 40) beats 1920x1080 (difference
 * 1000).
 */
package sg.vallavio.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.vallavio.config.Image;

public class ImageFinder {

    /**
     * Keys are exact double ratios; 1920/1080 and 1280/720 produce the same double, so both images
     * share one list.
     */
    private final Map<Double, List<Image>> images;

    public ImageFinder(List<Image> sourceImages) {
        this(sourceImages.toArray(new Image[sourceImages.size()]));
    }

    public ImageFinder(Image[] sourceImages) {

        images = new HashMap<Double, List<Image>>();

        for (Image img : sourceImages) {
            double ratio = getRatio(img.getWidth(), img.getHeight());
            if (images.containsKey(ratio)) {
                List<Image> list = images.get(ratio);
                list.add(img);
                images.put(ratio, list);
            } else {
                List<Image> list = new ArrayList<Image>();
                list.add(img);
                images.put(ratio, list);
            }
        }
    }

    private Image getImageClosestToSize(int imgWidth, int imgHeight, List<Image> imageCollection) {

        Image result = null;
        int diff = Integer.MAX_VALUE;

        for (Image item : imageCollection) {

            // Ties keep the earlier item, since only a strictly smaller difference replaces
            // result.
            int tempDiff = Math.abs(item.getWidth() - imgWidth) + Math.abs(item.getHeight() - imgHeight);

            if (tempDiff < diff) {
                diff = tempDiff;
                result = item;
            }
        }

        return result;
    }

    private List<Image> getImagesClosestToAspectRatio(double width, double height) {

        double searchRatio = getRatio(width, height);
        double currentRatioDifference = Double.MAX_VALUE;
        double ratio = -1.0d;
        for (double key : images.keySet()) {

            double diff = key - searchRatio;
            // The <= lets a later key at equal distance win; key order comes from the HashMap, so
            // which of two equally near ratios is chosen is not fixed.
            if (Math.abs(diff) <= currentRatioDifference) {
                currentRatioDifference = Math.abs(diff);
                ratio = key;
            }
        }
        return images.get(ratio);
    }

    private double getRatio(double width, double height) {

        // A zero height yields Double.MAX_VALUE rather than infinity or NaN, so such images still
        // get a comparable key.
        if (height == 0.0d) {
            return Double.MAX_VALUE;
        }

        return ((width == height)) ? 1.0d : width / height;
    }

    public Image findImage(int width, int height) {

        // Without this guard the ratio search would find no key and pass a null list on.
        if (images.isEmpty()) {
            return null;
        }
        List<Image> imagesClosestToAspectRatioList = getImagesClosestToAspectRatio(width, height);
        return getImageClosestToSize(width, height, imagesClosestToAspectRatioList);
    }
}
