/*
 * Holds two integer durations, one for 300x250 and one for 800x600 images, and compares them by
 * value over both. The no-argument form leaves both at 0, and the object always reports itself
 * valid.
 */
package sg.vallavio.adwizz;

import java.io.Serializable;

import sg.vallavio.config.Validatable;

public class Duration implements Validatable, Serializable {
    private static final long serialVersionUID = 129591549783961156L;

    private int img_300x250 = 0;
	private int img_800x600 = 0;

	public Duration() {

	}

	public Duration(int img_300x250, int img_800x600) {
		this.img_300x250 = img_300x250;
		this.img_800x600 = img_800x600;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Duration duration = (Duration) o;

		if (img_300x250 != duration.img_300x250) return false;
		return img_800x600 == duration.img_800x600;

	}

	public int get300x250ImgDuration() {
		return img_300x250;
	}

	public int get800x600ImgDuration() {
		return img_800x600;
	}

	@Override
	public int hashCode() {
		int result = img_300x250;
		result = 31 * result + img_800x600;
		return result;
	}

	@Override
	public boolean isValid() {
		return true;
	}
}
