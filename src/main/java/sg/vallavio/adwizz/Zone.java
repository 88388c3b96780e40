/*
 * Holds five integer zone numbers, one each for 300x250 images, 800x600 images, audio, text and
 * video, as a serializable value. Two zones are equal only when all five numbers match, and
 * validation always passes.
 */
package sg.vallavio.adwizz;

import java.io.Serializable;

import sg.vallavio.config.Validatable;

public class Zone implements Validatable, Serializable {
    private static final long serialVersionUID = -8013958402088585966L;
    private int img_300x250;
    private int img_800x600;
    private int audio;
    private int text;
    private int video;

    public Zone(int img_300x250, int img_800x600, int audio, int text, int video) {
        this.img_300x250 = img_300x250;
        this.img_800x600 = img_800x600;
        this.audio = audio;
        this.text = text;
        this.video = video;
    }

    /**
     * The no-argument form sets all five zone numbers to 0.
     */
    public Zone() {
        this.img_300x250 = 0;
        this.img_800x600 = 0;
        this.audio = 0;
        this.text = 0;
        this.video = 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Zone other = (Zone) o;
        if (img_300x250 != other.img_300x250) {
            return false;
        }
        if (img_800x600 != other.img_800x600) {
            return false;
        }
        if (audio != other.audio) {
            return false;
        }
        if (text != other.text) {
            return false;
        }
        return video == other.video;
    }

    public int get300x250ImgZone() {
        return img_300x250;
    }

    public int get800x600ImgZone() {
        return img_800x600;
    }

    public int getAudioZone() {
        return audio;
    }

    public int getTextZone() {
        return text;
    }

    public int getVideoZone() {
        return video;
    }

    @Override
    public int hashCode() {
        int result;
        // Folds the fields in declaration order with multiplier 31. For zones 1, 2, 3, 4 and 5 the
        // running value is 33, then 1026, then 31810, and finally 986115.
        result = 31 * img_300x250 + img_800x600;
        result = 31 * result + audio;
        result = 31 * result + text;
        result = 31 * result + video;
        return result;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
