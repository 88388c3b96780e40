package ads.sonar;

import android.content.Context;
import android.media.AudioManager;

import java.util.HashMap;

public final class AudioInfo extends HashMap<String, Object> {
    public final Context context;

    public AudioInfo(Context context2) {
        this.context = context2;
        put("jackPlugged", DeviceInfoCollector.isHeadsetPlugged(context2));
        AudioManager audioManager = (AudioManager) context2.getSystemService("audio");
        // Stream 3 is the music stream. Level is a 0–1 fraction, e.g. 7 of 15 gives about 0.47.
        int maxVolume = audioManager.getStreamMaxVolume(3);
        put("level", ((double) audioManager.getStreamVolume(3)) / maxVolume);
    }
}
