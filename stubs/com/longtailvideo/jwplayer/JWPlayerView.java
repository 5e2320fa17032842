/*
 * Stand-in for the JW Player SDK's player view, a video renderer that is not rebuilt here. It
 * keeps the setup, the loaded item and whether it plays, and tells its listeners of fullscreen
 * changes and of the end of an item. It draws no video: the run plays the device's part and calls
 * completeItem() when playback of the item would reach its end.
 */
package com.longtailvideo.jwplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.events.CompleteEvent;
import com.longtailvideo.jwplayer.events.FullscreenEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

public class JWPlayerView extends View {
    private final List<VideoPlayerEvents.OnFullscreenListener> fullscreenListeners = new ArrayList<>();
    private final List<VideoPlayerEvents.OnCompleteListener> completeListeners = new ArrayList<>();
    private PlayerConfig config;
    private PlaylistItem item;
    private int currentQuality;
    private boolean playing;
    private boolean fullscreen;

    public JWPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(PlayerConfig config) {
        // Autostart and the file are not acted on here, while the JW Player SDK starts the file at
        // setup when autostart is set.
        this.config = config;
    }

    public void load(PlaylistItem item) {
        this.item = item;
        currentQuality = 0;
    }

    public void play() {
        playing = item != null;
    }

    public void pause() {
        playing = false;
    }

    /**
     * Index of the loaded item's source that plays; 0 before any item.
     */
    public int getCurrentQuality() {
        return currentQuality;
    }

    public void setCurrentQuality(int index) {
        if (item != null && index >= 0 && index < item.getSources().size()) {
            currentQuality = index;
        }
    }

    public boolean getFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(boolean state, boolean allowRotation) {
        fullscreen = state;
        for (VideoPlayerEvents.OnFullscreenListener listener : new ArrayList<>(fullscreenListeners)) {
            listener.onFullscreen(new FullscreenEvent(state));
        }
    }

    public void addOnFullscreenListener(VideoPlayerEvents.OnFullscreenListener listener) {
        fullscreenListeners.add(listener);
    }

    public void addOnCompleteListener(VideoPlayerEvents.OnCompleteListener listener) {
        completeListeners.add(listener);
    }

    /**
     * The device's part: playback of the loaded item reached its end.
     */
    public void completeItem() {
        playing = false;
        for (VideoPlayerEvents.OnCompleteListener listener : new ArrayList<>(completeListeners)) {
            listener.onComplete(new CompleteEvent());
        }
    }

    public void onDestroy() {
        playing = false;
    }
}
