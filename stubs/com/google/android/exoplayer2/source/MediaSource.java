// Stand-in for ExoPlayer 2's MediaSource (com.google.android.exoplayer2.source.MediaSource): media that a
// SimpleExoPlayer can open on its android.media.MediaPlayer.
package com.google.android.exoplayer2.source;

import android.media.MediaPlayer;
import java.io.IOException;

public interface MediaSource {
    /**
     * openOn exists only in this stub; the library's MediaSource has no such method.
     */
    void openOn(MediaPlayer mediaPlayer) throws IOException;
}
