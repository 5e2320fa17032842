package com.longtailvideo.jwplayer.player.surface;

import android.view.Surface;
import android.view.View;

import com.longtailvideo.jwplayer.player.render.SurfaceReadyListener;

/**
 * A view that video is drawn on, and that tells its listener when its surface is ready or gone.
 */
public interface PlayerSurface {
    Surface getSurface();

    void setSurfaceReadyListener(SurfaceReadyListener listener);

    View getView();
}
