/*
 * Holds a photo Uri with an optional redirect URL, and defines equality and hashing over both
 * fields so payloads with equal values compare equal and hash alike.
 */
package sg.vallavio.laylio2;

import android.net.Uri;

public class CameraActionPayload {
	private String redirectUrl;
	private Uri photoUri;

	public CameraActionPayload(Uri photoUri) {
		// The redirect URL is left null.
		this(null, photoUri);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		CameraActionPayload that = (CameraActionPayload) o;

		// A null field is equal only to a null field.
		if (redirectUrl != null ? !redirectUrl.equals(that.redirectUrl) : that.redirectUrl != null)
			return false;
		return photoUri != null ? photoUri.equals(that.photoUri) : that.photoUri == null;
	}

	public CameraActionPayload(String redirectUrl, Uri photoUri) {
		this.redirectUrl = redirectUrl;
		this.photoUri = photoUri;
	}

	public Uri getPhotoUri() {
		return photoUri;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	@Override
	public int hashCode() {
		int result = redirectUrl != null ? redirectUrl.hashCode() : 0;
		// Combines the two hashes with the 31 * result pattern, a null field adding 0, so a
		// payload with both fields null hashes to 0.
		result = 31 * result + (photoUri != null ? photoUri.hashCode() : 0);
		return result;
	}
}
