package com.longtailvideo.jwplayer.player.render;

/**
 * Told when a player surface is ready to draw on and when it is destroyed.
 */
public interface SurfaceReadyListener {
    void onSurfaceReady();

    void onSurfaceDestroyed();
}
