package talnevik.tv.aniruddhatv;

/**
 * Tap callback of the grid and list adapters: the tapped position, a name and the row's model.
 */
public interface OnItemClickListenerCallback {
    /**
     * ChoseLiveStream ignores name and casts model to ModelLiveStreaming.
     */
    void onItemClick(int position, String name, Object model);
}
