/*
 * Stand-in for the JW Player SDK's playlist item (see JWPlayerView): a value built from what its
 * builder is given.
 */
package com.longtailvideo.jwplayer.media.playlists;

import java.util.ArrayList;
import java.util.List;

public class PlaylistItem {
    private final List<MediaSource> sources;
    private final String file;
    private final String title;
    private final String description;

    private PlaylistItem(Builder builder) {
        sources = builder.sources;
        file = builder.file;
        title = builder.title;
        description = builder.description;
    }

    public List<MediaSource> getSources() {
        return sources;
    }

    public static class Builder {
        private List<MediaSource> sources = new ArrayList<>();
        private String file;
        private String title;
        private String description;

        public Builder sources(List<MediaSource> sources) {
            this.sources = sources;
            return this;
        }

        public Builder file(String file) {
            this.file = file;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public PlaylistItem build() {
            return new PlaylistItem(this);
        }
    }
}
