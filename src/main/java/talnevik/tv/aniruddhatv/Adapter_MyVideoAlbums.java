/*
 * Shows video albums as grid cards with a cover image and an album name, and reports taps to the
 * caller. onCreateViewHolder inflates a card and MasonryView finds its image and title once.
 * onBindViewHolder then sizes each card from Home's static fields, loads the cover with Glide and
 * sets the click handler. A tap stores the bound position in Video_view.iCurrentIndex before
 * passing the holder's current adapter position and the album to the callback.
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

public class Adapter_MyVideoAlbums extends RecyclerView.Adapter<Adapter_MyVideoAlbums.MasonryView> {
    private List<Model_VideoAlbum> mAlbums = new ArrayList<>();
    private Context mContext;
    private OnItemClickListenerCallback mCallback;

    public Adapter_MyVideoAlbums(Context mContext, List<Model_VideoAlbum> mAlbums, OnItemClickListenerCallback onItemClickListenerCallback) {
        this.mContext = mContext;
        this.mAlbums = mAlbums;
        this.mCallback = onItemClickListenerCallback;
    }

    @NonNull
    @Override
    public MasonryView onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_video_album, parent, false);
        return new MasonryView(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NonNull MasonryView holder, final int position) {
        // The image view's id is set to the bound position, replacing the id from the layout.
        holder.imageView.setId(position);
        final Model_VideoAlbum albumModel = mAlbums.get(position);
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        // Home.wt / Home.iColumnNum, less 22, times Home.dp. Values 360, 3 and 2 give 196, and the
        // next line makes the height 196 * .98 = 192.08, truncated to 192, so the card is almost
        // square.
        layoutParams.width = (int) ((Home.wt / Home.iColumnNum - 22.0) * Home.dp);
        layoutParams.height = (int) (layoutParams.width *.98);
        Glide.with(mContext)
                .load(albumModel.getAlbumSrc())
                .asBitmap()
                .dontAnimate()
                .centerCrop()
                .approximate()
                .placeholder(R.drawable.download)
                .error(R.drawable.download)
                .into(holder.imageView);
        holder.txtAlbumTitle.setText(albumModel.getAlbumName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Video_view.iCurrentIndex=position;
                // getAdapterPosition() is read at tap time. Video_view.iCurrentIndex above gets
                // the position from when the row was bound.
                mCallback.onItemClick(holder.getAdapterPosition(), "", albumModel);
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mAlbums.size();
    }

    class MasonryView extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView txtAlbumTitle;

        public MasonryView(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview_album_thumbnail);
            txtAlbumTitle = itemView.findViewById(R.id.txtAlbumTitle);
        }
    }
}
