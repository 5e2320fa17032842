package com.longtailvideo.jwplayer.player.surface;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.Nullable;

import com.longtailvideo.jwplayer.player.render.SurfaceReadyListener;

/**
 * Wraps the texture in a Surface on first request and keeps reusing that same instance until the
 * texture is destroyed.
 */
public final class TextureSurfaceView extends TextureView implements TextureView.SurfaceTextureListener, PlayerSurface {

    @Nullable
    private SurfaceReadyListener readyListener;
    private Surface surface;

    public TextureSurfaceView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    @Override
    public final synchronized Surface getSurface() {
        // Wrapping happens at most once per texture; onSurfaceTextureDestroyed releases and clears
        // the Surface, so the next texture gets its own.
        if (surface == null) {
            surface = new Surface(getSurfaceTexture());
        }
        return surface;
    }

    @Override
    public final void setSurfaceReadyListener(@Nullable SurfaceReadyListener listener) {
        this.readyListener = listener;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (readyListener != null) {
            readyListener.onSurfaceReady();
        }
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public final synchronized boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (readyListener != null) {
            readyListener.onSurfaceDestroyed();
        }
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        // Returning true hands the release of the SurfaceTexture to the view.
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public final View getView() {
        return this;
    }
}
