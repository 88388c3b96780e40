/*
 * Plays one audio clip at a time in a started service, using a single MediaPlayer that is created
 * in onCreate and reused for every command. A start intent carries the clip path in an extra, and
 * a stop intent halts playback. The service stops itself when a clip ends.
 */
package sg.vallavio.laylio.common.schedule;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import sg.vallavio.utils.StringUtils;

public class AudioClipService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    private MediaPlayer mediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false marks the error as unhandled, so MediaPlayer goes on to call
        // onCompletion, which stops the service.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback begins here and not in onStartCommand, once the player reports the source is
        // ready.
        mp.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Android may pass a null intent when it restarts the service; a null intent or a missing
        // action does nothing.
        if(intent != null && intent.getAction() != null) {

            String action = intent.getAction();

            if (action.equals("notification.stop.playing")) {
                if(mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                }
            } else if(action.equals("notification.start.play")){

                // A start intent with no extras has no clip to play, so it is ignored.
                if(intent.getExtras() == null) { return super.onStartCommand(intent, flags, startId); }

                String audioClip = intent.getStringExtra("notification.audio");
                if(!StringUtils.IsNullOrEmpty(audioClip)) {
                    try {
                        // setDataSource is only allowed in the idle state, so a clip that is
                        // playing is stopped and reset before the new source is set.
                        if(mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                        }
                        mediaPlayer.setDataSource(audioClip);
                        // prepare blocks until the source is ready, and starting playback is left
                        // to onPrepared.
                        mediaPlayer.prepare();
                    } catch (Exception e) {
                        // reset is allowed in every state and returns the player to idle, so later
                        // commands can still use it.
                        mediaPlayer.reset();
                    }
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

}
