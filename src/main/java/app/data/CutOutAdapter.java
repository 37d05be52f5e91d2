/*
 * Shows cut-out images from a list of paths as square grid cells, with a single view type and no
 * ad slots. Each bind loads the path through Glide with a launcher-icon placeholder and a loading
 * GIF thumbnail. A tap on the image, not the whole cell, reports the adapter position to the
 * caller's ItemClickListener.
 */
package app.data;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppUtils;
import app.ads.ItemClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.obbetra.R;

import java.util.ArrayList;

public class CutOutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public ItemClickListener listener;
    /**
     * No ad marker exists here: every entry, whatever its value, is bound as an image.
     */
    public ArrayList<String> cutOuts;
    /**
     * The only view type; getItemViewType returns it for every position, so onCreateViewHolder
     * builds a CutOutHolder every time.
     */
    public int typeItem = 0;

    public CutOutAdapter(Activity activity, ArrayList<String> cutOuts, ItemClickListener listener) {
        this.activity = activity;
        this.cutOuts = cutOuts;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return cutOuts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == typeItem) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View v1 = layoutInflater.inflate(R.layout.item_cut_out, parent, false);
            holder = new CutOutHolder(v1);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Fixed rather than looked up, matching getItemViewType.
        int type = typeItem;
        String path = cutOuts.get(position);

        if (type == typeItem) {
            final CutOutHolder itemHolder = (CutOutHolder) holder;
            // Each path is loaded with the launcher icon as the placeholder until the image
            // arrives.
            RequestBuilder requestBuilder = Glide.with(activity)
                    .load(path)
                    .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher));
            requestBuilder.thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif));
            requestBuilder.into(itemHolder.image);
            // Set on the image view, so only taps on the image reach the callback; it is replaced
            // on each bind so the position matches the current item.
            itemHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return typeItem;
    }

    public class CutOutHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public ImageView image;

        public CutOutHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.llMain);
            image = (ImageView) itemView.findViewById(R.id.imageView);

            // Square cells, computed once per holder from the screen width: for a 1080 px screen
            // where dpToPx(10) gives 30, each side is 525 px.
            int width = itemView.getResources().getDisplayMetrics().widthPixels;
            int height = itemView.getResources().getDisplayMetrics().heightPixels;
            double parentWidth = (width - AppUtils.dpToPx(10)) / 2;
            layout.getLayoutParams().width = (int) parentWidth;
            layout.getLayoutParams().height = (int) parentWidth;
        }
    }

}
