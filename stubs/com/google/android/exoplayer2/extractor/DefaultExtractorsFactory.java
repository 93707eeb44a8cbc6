// Stand-in for ExoPlayer 2's DefaultExtractorsFactory (com.google.android.exoplayer2.extractor.DefaultExtractorsFactory):
// android.media.MediaPlayer reads every container itself, so this only marks the default choice.
package com.google.android.exoplayer2.extractor;

/**
 * Empty in this stub, unlike the library's factory, which creates extractors.
 */
public final class DefaultExtractorsFactory {
}
