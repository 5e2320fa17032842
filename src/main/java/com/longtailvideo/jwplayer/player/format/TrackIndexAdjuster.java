package com.longtailvideo.jwplayer.player.format;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.Format;

import java.util.List;

public final class TrackIndexAdjuster implements TrackIndexMapper {

    @NonNull
    private final FormatFilter filter;

    public TrackIndexAdjuster(@NonNull FormatFilter filter) {
        this.filter = filter;
    }

    // Subtracts the formats without a known language found up to the given index.
    @Override
    public final int toFilteredIndex(@NonNull List<Format> formats, int realIndex, boolean removeIfSimilar) {
        // The skip count includes the format at realIndex itself. Example: known flags [no, yes,
        // no, yes] with realIndex 3 give 1 skip before it, so 2.
        int skips = 0;

        // Indexes past the end of the list count no skips instead of throwing.
        for (int i = 0; i <= realIndex && i < formats.size(); i++) {
            Format format = formats.get(i);

            if (removeIfSimilar && !filter.hasKnownLanguage(format)) {
                skips++;
            }
        }
        return realIndex - skips;
    }

    // Advances the index past every format without a known language met along the way.
    @Override
    public final int toUnfilteredIndex(@NonNull List<Format> formats, int filteredIndex, boolean removeIfSimilar) {
        // The loop bound reads adjustedIndex afresh on each pass, so every skip widens the scan.
        // Example: known flags [no, yes, no, yes] with filteredIndex 1 move to 2, then to 3.
        int adjustedIndex = filteredIndex;

        for (int i = 0; i <= adjustedIndex && i < formats.size(); i++) {
            Format format = formats.get(i);

            if (removeIfSimilar && !filter.hasKnownLanguage(format)) {
                adjustedIndex++;
            }
        }
        return adjustedIndex;
    }
}
