/*
 * Snapshots audio state into a map when built: whether a headset is plugged in, as
 * DeviceInfoCollector reports, and the music stream volume as a fraction. Values are read once and
 * do not follow later changes.
 */
package ads.sonar;

import android.content.Context;
import android.media.AudioManager;

import java.util.HashMap;

public final class AudioInfo extends HashMap<String, Object> {
    public final Context context;

    public AudioInfo(Context context) {
        this.context = context;
        put("jackPlugged", DeviceInfoCollector.isHeadsetPlugged(context));
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Level is a 0–1 fraction of the music stream's volume, e.g. 7 of 15 gives about 0.47.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        put("level", ((double) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) / maxVolume);
    }
}
