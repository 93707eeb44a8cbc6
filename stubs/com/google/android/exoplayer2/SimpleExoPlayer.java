// Stand-in for ExoPlayer 2's SimpleExoPlayer (com.google.android.exoplayer2.SimpleExoPlayer): plays through
// android.media.MediaPlayer; prepare opens the source and prepares it asynchronously, playWhenReady starts it once prepared.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import com.google.android.exoplayer2.source.MediaSource;
import java.io.IOException;

public class SimpleExoPlayer {
    private static final String TAG = "SimpleExoPlayer";

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean playWhenReady;
    private boolean prepared;

    private SimpleExoPlayer() {
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (playWhenReady) mp.start();
        });
        // Errors are only logged in this stub; the library reports them to the player's listeners
        // as an ExoPlaybackException.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            Log.e(TAG, "playback error " + what + "/" + extra);
            prepared = false;
            return true;
        });
    }

    /** A source that cannot be opened is logged, as a player error, and nothing plays. */
    public void prepare(MediaSource mediaSource) {
        prepared = false;
        mediaPlayer.reset();
        try {
            mediaSource.openOn(mediaPlayer);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot open the media", e);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (!prepared) return;
        if (playWhenReady) {
            mediaPlayer.start();
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** Stops playback and frees the decoder; the player is not used again. */
    public void release() {
        prepared = false;
        mediaPlayer.release();
    }

    /** Where the video is drawn; null takes the display away. */
    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    public static final class Builder {
        /**
         * The context is ignored in this stub; the library's Builder uses it to build the player's
         * renderers.
         */
        public Builder(Context context) {
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer();
        }
    }
}
