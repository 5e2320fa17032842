package talnevik.tv.aniruddhatv;

import com.google.android.exoplayer2.Player;

/**
 * ExoPlayer event listener that Video_view creates; it reacts to no event.
 */
public class PlaybackStateListener implements Player.EventListener {
}
