/*
 * Stand-in for the JW Player SDK's end-of-item event (see JWPlayerView).
 */
package com.longtailvideo.jwplayer.events;

public class CompleteEvent {
}
