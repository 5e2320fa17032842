/*
 * Exposes a SurfaceView's drawing surface to a player and relays the holder's lifecycle to one
 * optional listener: creation signals the surface is ready, destruction that it is gone. Size
 * changes and redraw requests are ignored.
 */
package com.longtailvideo.jwplayer.player.surface;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.Nullable;

import com.longtailvideo.jwplayer.player.render.SurfaceReadyListener;

public final class SurfaceReadyView extends SurfaceView implements SurfaceHolder.Callback2, PlayerSurface {

    @Nullable
    private SurfaceReadyListener readyListener;

    public SurfaceReadyView(Context context) {
        super(context);
        // Registering in the constructor lets the holder callbacks below fire for this view's
        // surfaces; without it the listener would never be told.
        getHolder().addCallback(this);
    }

    @Override
    public final Surface getSurface() {
        return getHolder().getSurface();
    }

    @Override
    public final void setSurfaceReadyListener(@Nullable SurfaceReadyListener listener) {
        // Only one listener is kept; a later call replaces it, and null stops notifications.
        this.readyListener = listener;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        if (readyListener != null) {
            readyListener.onSurfaceReady();
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        if (readyListener != null) {
            readyListener.onSurfaceDestroyed();
        }
    }

    @Override
    public final void surfaceRedrawNeeded(SurfaceHolder holder) {
    }

    @Override
    public final View getView() {
        return this;
    }
}
