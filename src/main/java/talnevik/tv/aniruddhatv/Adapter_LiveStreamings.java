/*
 * Shows live streams as grid cards, each with a photo, a name and a bracketed, upper-cased
 * language label, and reports taps to the caller. The layout manager calls onCreateViewHolder to
 * inflate a card, and MasonryView looks up its views once. For each visible position,
 * onBindViewHolder sizes the card from Home's static fields, loads the photo with Glide and
 * attaches a click handler. A tap writes the bound position into Video_view.iCurrentIndex, then
 * hands the holder's current adapter position and the model to the callback.
 */
package talnevik.tv.aniruddhatv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class Adapter_LiveStreamings extends RecyclerView.Adapter<Adapter_LiveStreamings.MasonryView> {
    /**
     * The constructor replaces this empty default with the caller's list and keeps that same list,
     * so later changes to it appear only once the adapter is notified.
     */
    private List<ModelLiveStreaming> streamingsLst = new ArrayList<>();
    private Context mContext;
    private OnItemClickListenerCallback mCallback;
    /**
     * Initialize the dataset of the Adapter.
     *
     */
    public Adapter_LiveStreamings(Context mContext, List<ModelLiveStreaming> streamingsLst, OnItemClickListenerCallback mCallback) {
        this.mContext = mContext;
        this.streamingsLst = streamingsLst;
        this.mCallback =mCallback;
    }


    // Create new views (invoked by the layout manager)
    @NonNull
    @Override
    public MasonryView onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Create a new view, which defines the UI of the list item
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_video_live, parent, false);
        return new MasonryView(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NonNull MasonryView holder, final int position) {
        // The image view's id becomes the bound position, replacing the id it had from the layout.
        holder.imageView.setId(position);
        final ModelLiveStreaming liveStreamingModel = streamingsLst.get(position);
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        // Width is Home.wt divided by Home.iColumnNum, less 22, times Home.dp. For example, 360, 3
        // and 2 give (120 - 22) * 2 = 196, and the next line makes the height 196 * 1.2 = 235.
        layoutParams.width = (int) ((Home.wt / Home.iColumnNum - 22.0) * Home.dp);
        layoutParams.height = (int) (layoutParams.width * 1.2);
        Glide.with(mContext)
                .load(liveStreamingModel.getPhotoUrl())
                .asBitmap()
                .dontAnimate()
                .centerCrop()
                .approximate()
                .placeholder(R.drawable.download)
                .error(R.drawable.download)
                .into(holder.imageView);
        holder.txtAlbumTitle.setText(liveStreamingModel.getName());
        // A language of "mr" shows as "(MR)". A null language throws a NullPointerException here.
        holder.txtAlbumLanguage.setText("("+liveStreamingModel.getLangs().toUpperCase()+")");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This stores the position captured at bind time, while the callback receives
                // getAdapterPosition(). The two differ only if items moved after binding.
                Video_view.iCurrentIndex=position;
                mCallback.onItemClick(holder.getAdapterPosition(), "", liveStreamingModel);
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return streamingsLst.size();
    }

    class MasonryView extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView txtAlbumTitle, txtAlbumLanguage;

        public MasonryView(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview_album_thumbnail);
            txtAlbumTitle = itemView.findViewById(R.id.txtAlbumTitle);
            txtAlbumLanguage = itemView.findViewById(R.id.txtAlbumLanguage);
        }
    }
}
