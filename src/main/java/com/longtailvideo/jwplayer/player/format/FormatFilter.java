package com.longtailvideo.jwplayer.player.format;

import com.google.android.exoplayer2.Format;

import java.util.List;

/**
 * Tells whether track formats carry a known language.
 */
public interface FormatFilter {
    /**
     * Answers for one format; containsKnownLanguage answers for a list.
     */
    boolean hasKnownLanguage(Format format);

    boolean containsKnownLanguage(List<Format> formats);
}
