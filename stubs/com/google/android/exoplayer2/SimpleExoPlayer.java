// Stand-in for ExoPlayer's SimpleExoPlayer (ExoPlayer is not served). It decodes and plays no
// sound, but keeps the player's state as a real one does: prepare goes to buffering and, once the
// media is open (a local file, or an HTTP GET in the background), to ready; it plays while ready
// with playWhenReady set. A file's duration comes from its length at 128 kbit/s and its position
// runs with the clock until it ends; a stream has no duration. The ICY metadata blocks of a stream
// (asked for with "Icy-MetaData: 1") go to the metadata outputs, and the tags of an HLS playlist
// make the manifest. Listeners are called on the looper of the thread that built the player.
package com.google.android.exoplayer2;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.metadata.icy.IcyInfo;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;
    private static final long BYTES_PER_SECOND = 128000 / 8;

    public static final class Builder {

        public Builder(Context context) {
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer();
        }
    }

    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<MetadataOutput> metadataOutputs = new CopyOnWriteArrayList<>();
    private final Runnable endRunnable = () -> setState(STATE_ENDED);
    private MediaItem mediaItem;
    private MediaSource mediaSource;
    private BaseMediaSource loadingSource;
    private boolean hls;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean playing;
    private long durationMs = TIME_UNSET;
    private long positionMs;
    private long playingSinceMs;
    private HlsManifest manifest;
    // Each prepare and stop starts a new load; results of an older one are dropped.
    private volatile int loadId;
    private volatile HttpURLConnection connection;
    // A released player is done with: like a real one, it loads and plays nothing again.
    private boolean released;

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void addMetadataOutput(MetadataOutput output) {
        metadataOutputs.add(output);
    }

    public void setMediaItem(MediaItem item) {
        mediaItem = item;
        hls = false;
        loadingSource = null;
    }

    public void setMediaSource(HlsMediaSource source) {
        mediaItem = source.mediaItem;
        hls = true;
        loadingSource = source;
    }

    /** Prepares the source, which hands back what to load through prepareFrom. */
    public void prepare(MediaSource source) {
        if (released) {
            return;
        }
        mediaSource = source;
        ((BaseMediaSource) source).prepareSource(this);
    }

    /** Loads an item for a source (null for an ad), which is told of its load errors. */
    public void prepareFrom(BaseMediaSource source, MediaItem item, boolean isHls) {
        // ExoPlayer's player has no such method; the stub's media sources call it from
        // prepareSource to hand over what to load.
        loadingSource = source;
        mediaItem = item;
        hls = isHls;
        prepare();
        positionMs = 0;
    }

    public void clearMediaItems() {
        mediaItem = null;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        update();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        setPlayWhenReady(false);
    }

    public void prepare() {
        if (released || mediaItem == null) {
            return;
        }
        close();
        final int id = ++loadId;
        final Uri uri = mediaItem.uri;
        final boolean isHls = hls;
        durationMs = TIME_UNSET;
        manifest = null;
        setState(STATE_BUFFERING);
        new Thread(() -> load(id, uri, isHls)).start();
    }

    public void seekTo(long positionMs) {
        this.positionMs = positionMs;
        playingSinceMs = SystemClock.uptimeMillis();
        scheduleEnd();
    }

    public void stop(boolean reset) {
        close();
        loadId++;
        if (reset) {
            mediaItem = null;
            positionMs = 0;
            durationMs = TIME_UNSET;
            manifest = null;
        }
        setState(STATE_IDLE);
    }

    public void release() {
        if (mediaSource != null) {
            ((BaseMediaSource) mediaSource).releaseSource();
            mediaSource = null;
        }
        stop(true);
        released = true;
        listeners.clear();
        metadataOutputs.clear();
    }

    public long getCurrentPosition() {
        long position = playing ? positionMs + SystemClock.uptimeMillis() - playingSinceMs : positionMs;
        return durationMs == TIME_UNSET ? position : Math.min(position, durationMs);
    }

    public long getContentPosition() {
        return getCurrentPosition();
    }

    public long getBufferedPosition() {
        // No media is downloaded, so a stream reports nothing buffered ahead and a file reports
        // all of it; ExoPlayer reports what it has actually loaded.
        return durationMs == TIME_UNSET ? getCurrentPosition() : durationMs;
    }

    public long getDuration() {
        return durationMs;
    }

    public Object getCurrentManifest() {
        return manifest;
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            for (EventListener listener : listeners) {
                listener.onPlaybackStateChanged(newState);
            }
        }
        update();
    }

    private void update() {
        boolean nowPlaying = state == STATE_READY && playWhenReady;
        if (nowPlaying != playing) {
            positionMs = getCurrentPosition();
            playingSinceMs = SystemClock.uptimeMillis();
            playing = nowPlaying;
            scheduleEnd();
            for (EventListener listener : listeners) {
                listener.onIsPlayingChanged(nowPlaying);
            }
        }
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endRunnable);
        if (playing && durationMs != TIME_UNSET) {
            handler.postDelayed(endRunnable, Math.max(0, durationMs - positionMs));
        }
    }

    private void ready(long duration) {
        durationMs = duration;
        setState(STATE_READY);
    }

    private void post(int id, Runnable runnable) {
        handler.post(() -> {
            if (id == loadId) {
                runnable.run();
            }
        });
    }

    private void close() {
        HttpURLConnection open = connection;
        connection = null;
        if (open != null) {
            open.disconnect();
        }
    }

    private void load(int id, Uri uri, boolean isHls) {
        try {
            if ("file".equals(uri.getScheme())) {
                File file = new File(uri.getPath());
                if (!file.isFile()) {
                    throw new FileNotFoundException(uri.getPath());
                }
                post(id, () -> ready(file.length() * 1000 / BYTES_PER_SECOND));
                return;
            }
            HttpURLConnection open = (HttpURLConnection) new URL(uri.toString()).openConnection();
            open.setRequestProperty("Icy-MetaData", "1");
            connection = open;
            DataInputStream in = new DataInputStream(open.getInputStream());
            String metaInt = open.getHeaderField("icy-metaint");
            long length = open.getContentLengthLong();
            if (isHls) {
                // Only the lines starting with '#' are kept, as tags; segments are never fetched,
                // unlike ExoPlayer, which parses the playlist and loads its segments.
                List<String> tags = new ArrayList<>();
                for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                    if (line.startsWith("#")) {
                        tags.add(line.trim());
                    }
                }
                open.disconnect();
                post(id, () -> {
                    manifest = new HlsManifest(new HlsMediaPlaylist(tags));
                    ready(TIME_UNSET);
                    // Only HLS loads report a timeline change in this stub; ExoPlayer reports one
                    // for every media it prepares.
                    for (EventListener listener : listeners) {
                        listener.onTimelineChanged(new Timeline(), 0);
                    }
                });
            } else if (metaInt == null) {
                open.disconnect();
                post(id, () -> ready(length < 0 ? TIME_UNSET : length * 1000 / BYTES_PER_SECOND));
            } else {
                post(id, () -> ready(TIME_UNSET));
                readIcyMetadata(id, in, Integer.parseInt(metaInt.trim()));
            }
        } catch (EOFException e) {
            post(id, () -> setState(STATE_ENDED));
        } catch (Exception e) {
            post(id, () -> {
                if (loadingSource != null) {
                    loadingSource.onLoadError(e instanceof IOException ? (IOException) e : new IOException(e));
                }
                for (EventListener listener : listeners) {
                    listener.onPlayerError(new ExoPlaybackException(e));
                }
                setState(STATE_IDLE);
            });
        }
    }

    /**
     * ICY: after every metaInt bytes of audio, one length byte (in 16-byte units) and that much
     * metadata text, padded with zeros.
     */
    private void readIcyMetadata(int id, DataInputStream in, int metaInt) throws Exception {
        byte[] audio = new byte[metaInt];
        while (id == loadId) {
            in.readFully(audio);
            byte[] block = new byte[in.readUnsignedByte() * 16];
            in.readFully(block);
            int end = block.length;
            while (end > 0 && block[end - 1] == 0) {
                end--;
            }
            if (end > 0) {
                final byte[] raw = Arrays.copyOf(block, end);
                post(id, () -> {
                    for (MetadataOutput output : metadataOutputs) {
                        output.onMetadata(new Metadata(new IcyInfo(raw)));
                    }
                });
            }
        }
    }
}
