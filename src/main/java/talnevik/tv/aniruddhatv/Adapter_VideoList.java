/*
 * Shows videos as list rows with a thumbnail, a name and a duration line, and reports taps to the
 * caller. onCreateViewHolder inflates a row and MasonryView finds its three views once.
 * onBindViewHolder then fills the texts from the video's title and duration, and loads the
 * thumbnail with Glide using the row's own context. A tap passes the holder's current adapter
 * position and the video model to the callback.
 */
package talnevik.tv.aniruddhatv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class Adapter_VideoList extends RecyclerView.Adapter<Adapter_VideoList.MasonryView> {
    private List<Model_VideoItem> mVideos = new ArrayList<>();
    private OnItemClickListenerCallback mCallback;

    public Adapter_VideoList(List<Model_VideoItem> mVideos, OnItemClickListenerCallback onItemClickListenerCallback) {
        this.mVideos = mVideos;
        this.mCallback = onItemClickListenerCallback;
    }

    @NonNull
    @Override
    public MasonryView onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_video, parent, false);
        return new MasonryView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MasonryView holder, int position) {
        final Model_VideoItem videoItemModel = mVideos.get(position);
        // The name line uses the title's getMr() value, while the duration line below appends
        // getEn(), so each row shows both title forms.
        holder.videoName.setText(videoItemModel.getTitle().getMr());
        // A duration of 12.5 shows as "12.50". The format follows the device locale, so the
        // decimal separator can be a comma.
        holder.videoDuration.setText(String.format("%.2f",videoItemModel.getDuration())+" | "+videoItemModel.getTitle().getEn());
        // While the thumbnail loads, and after any failure, the download drawable fills the image
        // view.
        Glide.with(holder.itemView.getContext())
                .load(videoItemModel.getImgSrc())
                .asBitmap()
                .dontAnimate()
                .centerCrop()
                .approximate()
                .placeholder(R.drawable.download)
                .error(R.drawable.download)
                .into(holder.videoImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from getAdapterPosition() at tap time, not from the position
                // this row was bound with.
                mCallback.onItemClick(holder.getAdapterPosition(), "", videoItemModel);
            }
        });
    }
    @Override
    public int getItemCount() {
        return mVideos.size();
    }

    class MasonryView extends RecyclerView.ViewHolder
    {
        ImageView videoImage;
        TextView videoDuration;
        TextView videoName;

        public MasonryView(View itemView) {
            super(itemView);
            videoImage = itemView.findViewById(R.id.imageview_video_image);
            videoDuration = itemView.findViewById(R.id.textview_video_duration);
            videoName = itemView.findViewById(R.id.textview_video_name);
        }
    }
}
