/*
 * Stand-in for the JW Player SDK's logo setup (see JWPlayerView): a value built from what its
 * builder is given.
 */
package com.longtailvideo.jwplayer.configuration;

public class LogoConfig {
    private final String file;
    private final String link;
    private final int margin;
    private final boolean hide;
    private final String position;

    private LogoConfig(Builder builder) {
        file = builder.file;
        link = builder.link;
        margin = builder.margin;
        hide = builder.hide;
        position = builder.position;
    }

    public static class Builder {
        private String file;
        private String link;
        private int margin;
        private boolean hide;
        private String position;

        public Builder file(String file) {
            this.file = file;
            return this;
        }

        public Builder link(String link) {
            this.link = link;
            return this;
        }

        public Builder margin(int margin) {
            this.margin = margin;
            return this;
        }

        public Builder hide(boolean hide) {
            this.hide = hide;
            return this;
        }

        public Builder position(String position) {
            this.position = position;
            return this;
        }

        public LogoConfig build() {
            return new LogoConfig(this);
        }
    }
}
