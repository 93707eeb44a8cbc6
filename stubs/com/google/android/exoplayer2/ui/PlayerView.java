// Stand-in for ExoPlayer 2's PlayerView (com.google.android.exoplayer2.ui.PlayerView): a FrameLayout holding a
// SurfaceView whose surface it hands to the player while the surface exists.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * This stub shows no playback controls or shutter, unlike the library's PlayerView; it shows only
 * the video surface.
 */
public class PlayerView extends FrameLayout {
    private SimpleExoPlayer player;
    private SurfaceHolder surfaceHolder;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (player != null) player.setVideoSurfaceHolder(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (player != null) player.setVideoSurfaceHolder(null);
            }
        });
    }

    public void setPlayer(SimpleExoPlayer player) {
        if (this.player == player) return;
        if (this.player != null) this.player.setVideoSurfaceHolder(null);
        this.player = player;
        if (player != null && surfaceHolder != null) player.setVideoSurfaceHolder(surfaceHolder);
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }
}
