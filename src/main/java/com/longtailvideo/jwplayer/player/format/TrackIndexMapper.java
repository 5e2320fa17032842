package com.longtailvideo.jwplayer.player.format;

import com.google.android.exoplayer2.Format;

import java.util.List;

/**
 * Maps track indexes between the full format list and the list without filtered-out formats.
 */
public interface TrackIndexMapper {
    int toFilteredIndex(List<Format> formats, int realIndex, boolean removeIfSimilar);

    /**
     * Goes the other way: from an index into the filtered list back to one into the full list.
     */
    int toUnfilteredIndex(List<Format> formats, int filteredIndex, boolean removeIfSimilar);
}
