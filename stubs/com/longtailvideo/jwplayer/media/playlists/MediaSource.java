/*
 * Stand-in for the JW Player SDK's media source (see JWPlayerView): one file of an item and its
 * quality label.
 */
package com.longtailvideo.jwplayer.media.playlists;

public class MediaSource {
    private String file;
    private String label;

    public void setFile(String file) {
        this.file = file;
    }

    public String getFile() {
        return file;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
