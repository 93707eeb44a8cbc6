// Stand-in for ExoPlayer 2's ProgressiveMediaSource (com.google.android.exoplayer2.source.ProgressiveMediaSource):
// one media file at a uri, read through the data source factory; MediaPlayer does the extracting.
package com.google.android.exoplayer2.source;

import android.media.MediaPlayer;
import android.net.Uri;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import java.io.IOException;

public final class ProgressiveMediaSource implements MediaSource {
    private final DefaultDataSourceFactory dataSourceFactory;
    private final Uri uri;

    private ProgressiveMediaSource(DefaultDataSourceFactory dataSourceFactory, Uri uri) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
    }

    @Override
    public void openOn(MediaPlayer mediaPlayer) throws IOException {
        dataSourceFactory.setDataSource(mediaPlayer, uri);
    }

    public static final class Factory {
        private final DefaultDataSourceFactory dataSourceFactory;

        /**
         * The extractors factory is ignored in this stub, whereas the library uses it to parse the
         * container; MediaPlayer parses it here.
         */
        public Factory(DefaultDataSourceFactory dataSourceFactory, DefaultExtractorsFactory extractorsFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ProgressiveMediaSource createMediaSource(Uri uri) {
            return new ProgressiveMediaSource(dataSourceFactory, uri);
        }
    }
}
