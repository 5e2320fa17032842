/*
 * Stand-in for the JW Player SDK's player setup (see JWPlayerView): a value built from what its
 * builder is given.
 */
package com.longtailvideo.jwplayer.configuration;

public class PlayerConfig {
    private final LogoConfig logoConfig;
    private final String file;
    private final boolean autostart;

    private PlayerConfig(Builder builder) {
        logoConfig = builder.logoConfig;
        file = builder.file;
        autostart = builder.autostart;
    }

    public static class Builder {
        private LogoConfig logoConfig;
        private String file;
        private boolean autostart;

        public Builder logoConfig(LogoConfig logoConfig) {
            this.logoConfig = logoConfig;
            return this;
        }

        public Builder file(String file) {
            this.file = file;
            return this;
        }

        public Builder autostart(boolean autostart) {
            this.autostart = autostart;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
