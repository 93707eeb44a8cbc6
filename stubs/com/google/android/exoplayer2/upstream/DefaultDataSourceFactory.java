// Stand-in for ExoPlayer 2's DefaultDataSourceFactory (com.google.android.exoplayer2.upstream.DefaultDataSourceFactory):
// opens a uri (file, content or http) on a MediaPlayer, sending the user agent.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import java.io.IOException;
import java.util.Collections;

public final class DefaultDataSourceFactory {
    private final Context context;
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context.getApplicationContext();
        this.userAgent = userAgent;
    }

    /**
     * This method exists only in this stub; the library's factory hands out DataSource objects
     * instead.
     */
    public void setDataSource(MediaPlayer mediaPlayer, Uri uri) throws IOException {
        mediaPlayer.setDataSource(context, uri, Collections.singletonMap("User-Agent", userAgent));
    }
}
