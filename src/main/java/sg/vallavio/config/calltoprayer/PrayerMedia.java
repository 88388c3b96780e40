/*
 * Wraps the android Uri of a prayer media item, refusing null, with equality and hashing based on
 * that Uri alone.
 */
package sg.vallavio.config.calltoprayer;

import android.net.Uri;

import java.io.Serializable;

public class PrayerMedia implements Serializable
{
    private static final long serialVersionUID = 3889345183798016432L;

    private Uri url;

    public PrayerMedia(final Uri url)
    {
        // Since only this constructor sets url, the null branches in equals and hashCode matter
        // only for instances created without it.
        if(url== null)
        {
            throw new IllegalArgumentException("Cannot init PrayerMedia with null");
        }

        this.url = url;
    }

    @Override
    public boolean equals(final Object o)
    {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;

        final PrayerMedia that = (PrayerMedia) o;

        return url != null ? url.equals(that.url) : that.url == null;
    }

    public Uri getUrl()
    {
        return url;
    }

    @Override
    public int hashCode()
    {
        return url != null ? url.hashCode() : 0;
    }
}
