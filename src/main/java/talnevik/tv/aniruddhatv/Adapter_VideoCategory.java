/*
 * Shows video categories as grid cards, each with a background image, an icon, a name, a total
 * count and a coming-soon note, and reports taps to the caller. onCreateViewHolder inflates a card
 * and MasonryView looks up its views once. onBindViewHolder sizes each card from Home's static
 * fields, then loads both images with Glide using the card's own context. It fills the texts,
 * tints the overlay and sets the click handler. No position is shared with Video_view here; a tap
 * only calls the callback.
 */
package talnevik.tv.aniruddhatv;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class Adapter_VideoCategory extends RecyclerView.Adapter<Adapter_VideoCategory.MasonryView> {
    private List<Model_Video_Category> mVideosCat = new ArrayList<>();
    private OnItemClickListenerCallback mCallback;

    public Adapter_VideoCategory(List<Model_Video_Category> mVideosCat, OnItemClickListenerCallback onItemClickListenerCallback) {
        this.mVideosCat = mVideosCat;
        this.mCallback = onItemClickListenerCallback;
    }

    @NonNull
    @Override
    public MasonryView onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_video_category, parent, false);
        return new MasonryView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MasonryView holder, int position) {
        final Model_Video_Category videoItemModel = mVideosCat.get(position);
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        // The width comes from Home.wt / Home.iColumnNum, less 22, times Home.dp. For 360, 3 and 2
        // that is 196, and the height on the next line is 196 * 0.8 = 156.8, truncated to 156.
        layoutParams.width = (int) ((Home.wt / Home.iColumnNum - 22.0) * Home.dp);
        layoutParams.height = (int) (layoutParams.width * 0.8);
        Glide.with(holder.itemView.getContext())
                .load(videoItemModel.getImgSrc())
                .asBitmap()
                .dontAnimate()
                .centerCrop()
                .approximate()
                .placeholder(R.drawable.download)
                .error(R.drawable.download)
                .into(holder.id_img_videocat);
        // The icon uses a transparent placeholder and error image, so nothing shows over the
        // background while it loads or if loading fails.
        Glide.with(holder.itemView.getContext())
                .load(videoItemModel.getImgSrcIcon())
                .asBitmap()
                .dontAnimate()
                .centerCrop()
                .approximate()
                .placeholder(R.drawable.transparent_bg)
                .error(R.drawable.transparent_bg)
                .into(holder.id_img_videoicon);

        holder.txtVideoCatTitle.setText(mVideosCat.get(position).getName());
        // txtLatest is always emptied, so a recycled card never keeps old text.
        holder.txtLatest.setText("");
        // The cast drops any fraction: a count of 12.9 shows as "Total 12".
        holder.txtTotal.setText("Total "+(int)mVideosCat.get(position).getTotalalbumcount());
        // Only the exact string "Y" shows the note. Any other value clears it, so a recycled card
        // loses an old note. A null flag throws here.
        if(mVideosCat.get(position).getCmgSoonInd().equals("Y")){
            holder.txtComingSoon.setText("Coming Soon...");
        }else{
            holder.txtComingSoon.setText("");
        }
        // The alpha of 125 out of 255 makes the overlay about half transparent. A new drawable is
        // made on every bind.
        ColorDrawable background = new ColorDrawable(Color.argb(125,   244, 78, 55));
        holder.rel_videocat.setBackground(background);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition() is read when tapped, so it reflects any moves made after
                // binding.
                mCallback.onItemClick(holder.getAdapterPosition(), "", videoItemModel);
            }
        });
    }
    @Override
    public int getItemCount() {
        return mVideosCat.size();
    }

    class MasonryView extends RecyclerView.ViewHolder
    {
        TextView txtLatest; TextView txtTotal;
        TextView txtVideoCatTitle;
        ImageView id_img_videocat,id_img_videoicon;
        RelativeLayout rel_videocat;
        LinearLayout lin_vidcat;
        TextView txtComingSoon;
        public MasonryView(View itemView) {
            super(itemView);
            txtVideoCatTitle = itemView.findViewById(R.id.txtVideoCatTitle);
            txtLatest = itemView.findViewById(R.id.txtLatest);
            txtTotal = itemView.findViewById(R.id.txtTotal);
            rel_videocat = itemView.findViewById(R.id.id_relative_videocat);
            lin_vidcat = itemView.findViewById(R.id.id_LineVidCat);
            id_img_videocat = itemView.findViewById(R.id.id_img_videocat);
            txtComingSoon = itemView.findViewById(R.id.txtComingSoon);
            id_img_videoicon = itemView.findViewById(R.id.id_img_videoicon);
        }
    }
}
