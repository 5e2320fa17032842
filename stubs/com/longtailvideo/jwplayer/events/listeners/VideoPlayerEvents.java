/*
 * Stand-in for the JW Player SDK's listener types (see JWPlayerView).
 */
package com.longtailvideo.jwplayer.events.listeners;

import com.longtailvideo.jwplayer.events.CompleteEvent;
import com.longtailvideo.jwplayer.events.FullscreenEvent;

public interface VideoPlayerEvents {
    interface OnFullscreenListener {
        void onFullscreen(FullscreenEvent fullscreenEvent);
    }

    interface OnCompleteListener {
        void onComplete(CompleteEvent completeEvent);
    }
}
