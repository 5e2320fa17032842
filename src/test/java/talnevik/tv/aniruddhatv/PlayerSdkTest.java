/*
 * Checks two player pieces under Robolectric. The first is a language filter and an index adjuster
 * that convert track indexes between a full Format list and the same list with unknown-language
 * formats left out. The second is two surface views that report their surface appearing and going
 * away to a SurfaceReadyListener. The first test builds formats with language(). The second fires
 * each view's surface callbacks by hand and compares the order of events that Events recorded.
 */
package talnevik.tv.aniruddhatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.Format;
import com.longtailvideo.jwplayer.player.format.FormatLanguageFilter;
import com.longtailvideo.jwplayer.player.format.TrackIndexAdjuster;
import com.longtailvideo.jwplayer.player.render.SurfaceReadyListener;
import com.longtailvideo.jwplayer.player.surface.SurfaceReadyView;
import com.longtailvideo.jwplayer.player.surface.TextureSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The player-SDK pieces: track index mapping by known language, and the surface views.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerSdkTest {

    /**
     * Only the language is set, so language is the one thing that differs between formats; passing
     * null gives a format with no language.
     */
    private static Format language(String language) {
        return new Format.Builder().setLanguage(language).build();
    }

    @Test
    public void formatsWithoutAKnownLanguageAreSkippedWhenMappingIndexes() {
        FormatLanguageFilter filter = new FormatLanguageFilter();
        // A null format, a format with no language and "Unknown" all count as not known, while
        // "mr" is known.
        assertFalse(filter.hasKnownLanguage(null));
        assertFalse(filter.hasKnownLanguage(language(null)));
        assertFalse(filter.hasKnownLanguage(language("Unknown")));
        assertTrue(filter.hasKnownLanguage(language("mr")));
        // An empty list has no known language, and one known entry among unknown ones is enough
        // for true.
        assertFalse(filter.containsKnownLanguage(Collections.<Format>emptyList()));
        assertTrue(filter.containsKnownLanguage(Arrays.asList(language("unknown"), language("en"))));

        TrackIndexAdjuster adjuster = new TrackIndexAdjuster(filter);
        List<Format> formats = Arrays.asList(language("unknown"), language("en"), language(null), language("mr"));
        // The known entries are "en" at 1 and "mr" at 3, while "unknown" at 0 and null at 2 are
        // dropped, so full index 3 ("mr") becomes filtered index 1.
        assertEquals(1, adjuster.toFilteredIndex(formats, 3, true));
        // The reverse mapping: the second known format sits at full index 3.
        assertEquals(3, adjuster.toUnfilteredIndex(formats, 1, true));
        // A known format at 0 stays at 0, because an unknown one after it shifts nothing.
        assertEquals(0, adjuster.toUnfilteredIndex(Arrays.asList(language("en"), language("unknown")), 0, true));
        // With the last argument false no mapping is done and the index comes back unchanged, here
        // and on the next line.
        assertEquals(3, adjuster.toFilteredIndex(formats, 3, false));
        assertEquals(1, adjuster.toUnfilteredIndex(formats, 1, false));
        // Index 10 is past the four formats, yet it is still lowered by the two unknown-language
        // formats before it: 10 - 2 = 8.
        assertEquals(8, adjuster.toFilteredIndex(formats, 10, true));
    }

    /**
     * Records each listener call as "ready" or "destroyed", in call order, for comparison against
     * the expected sequence.
     */
    private static class Events implements SurfaceReadyListener {
        final List<String> seen = new ArrayList<>();

        @Override
        public void onSurfaceReady() {
            seen.add("ready");
        }

        @Override
        public void onSurfaceDestroyed() {
            seen.add("destroyed");
        }
    }

    @Test
    public void surfaceViewsTellTheirListenerWhenTheSurfaceComesAndGoes() {
        Context context = RuntimeEnvironment.getApplication();
        Events events = new Events();
        SurfaceReadyView surfaceView = new SurfaceReadyView(context);
        surfaceView.setSurfaceReadyListener(events);
        // Robolectric's fake holder keeps the callbacks the view registered. Each one gets created
        // and then destroyed, so a single registered callback must yield exactly one
        // ready/destroyed pair.
        for (SurfaceHolder.Callback callback : shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surfaceView.getHolder());
            callback.surfaceDestroyed(surfaceView.getHolder());
        }
        assertEquals(Arrays.asList("ready", "destroyed"), events.seen);
        // The view hands back itself as the view to place on screen.
        assertEquals(surfaceView, surfaceView.getView());

        Events textureEvents = new Events();
        TextureSurfaceView textureView = new TextureSurfaceView(context);
        textureView.setSurfaceReadyListener(textureEvents);
        SurfaceTexture texture = new SurfaceTexture(0);
        textureView.setSurfaceTexture(texture);
        // The texture listener is fired by hand with a 16 by 16 size, and after that the view
        // holds a Surface built on this texture.
        textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 16, 16);
        Surface first = textureView.getSurface();
        // The listener returns true, which tells Android it may release the texture.
        assertTrue(textureView.getSurfaceTextureListener().onSurfaceTextureDestroyed(texture));
        assertEquals(Arrays.asList("ready", "destroyed"), textureEvents.seen);
        // Once the texture is destroyed, the Surface handed out earlier is no longer valid.
        assertFalse(first.isValid());

        // Reattached with a new texture, the player gets a Surface on that texture.
        SurfaceTexture next = new SurfaceTexture(0);
        textureView.setSurfaceTexture(next);
        textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(next, 16, 16);
        assertTrue(textureView.getSurface().isValid());
        // A fresh Surface object is made; the released one is not reused.
        assertNotSame(first, textureView.getSurface());
    }
}
