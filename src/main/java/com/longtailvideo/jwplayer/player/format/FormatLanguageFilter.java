/*
 * Judges whether ExoPlayer formats carry a usable language tag; containsKnownLanguage scans a list
 * with hasKnownLanguage and stops at the first match.
 */
package com.longtailvideo.jwplayer.player.format;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;

import java.util.List;

public final class FormatLanguageFilter implements FormatFilter {

    @Override
    public final boolean hasKnownLanguage(@Nullable Format format) {
        // A null format or language fails, as does any tag containing "unknown" in any case.
        return format != null && (format.language != null && !format.language.toLowerCase().contains("unknown"));
    }

    @Override
    public final boolean containsKnownLanguage(@NonNull List<Format> formats) {
        for (Format format : formats) {
            if (hasKnownLanguage(format)) {
                return true;
            }
        }
        return false;
    }
}
