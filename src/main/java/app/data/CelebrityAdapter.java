/*
 * Shows celebrity images in a grid, with a native ad cell wherever the list holds null.
 * getItemViewType sorts each position into item or ad, and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder either loads the image with Glide and wires a tap to the
 * ItemClickListener, or asks AdHelper to fill the ad container. Cells are square, and no center
 * crop is requested for the image.
 */
package app.data;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdHelper;
import app.ads.AppUtils;
import app.ads.ItemClickListener;
import app.editor.model.Celebrity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.obbetra.R;

import java.util.ArrayList;

public class CelebrityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public ItemClickListener listener;
    /**
     * Null entries are ad slots and still count toward getItemCount.
     */
    public ArrayList<Celebrity> celebrities;
    /**
     * View type ids shared by getItemViewType and onCreateViewHolder.
     */
    public int typeItem = 0;
    public int typeAd = 1;

    public CelebrityAdapter(Activity activity, ArrayList<Celebrity> celebrities, ItemClickListener listener) {
        this.activity = activity;
        this.celebrities = celebrities;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return celebrities.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Left null for any viewType other than the two ids, which getItemViewType never returns.
        RecyclerView.ViewHolder holder = null;
        if (viewType == typeItem) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View v1 = layoutInflater.inflate(R.layout.item_celebrity, parent, false);
            holder = new CelebrityItemHolder(v1);
        } else if (viewType == typeAd) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View v1 = layoutInflater.inflate(R.layout.item_advertisement, parent, false);
            holder = new CelebrityAdHolder(v1);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        // Null at ad positions; it is read only in the item branch.
        Celebrity celebrity = celebrities.get(position);

        if (type == typeItem) {
            final CelebrityItemHolder itemHolder = (CelebrityItemHolder) holder;
            // Uses the launcher icon as the placeholder and a loading GIF as the thumbnail while
            // imageUrl loads.
            RequestBuilder requestBuilder = Glide.with(activity)
                    .load(celebrity.imageUrl)
                    .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher));
            requestBuilder.thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif));
            requestBuilder.into(itemHolder.image);
            // Replaced on each bind, so a recycled holder reports the position of the item it now
            // shows.
            itemHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });
        } else if (type == typeAd) {
            CelebrityAdHolder adHolder = (CelebrityAdHolder) holder;
            // Called on every bind of an ad slot, including rebinds after scrolling.
            AdHelper.loadNativeAd(activity, adHolder.adLayout);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks an ad slot
        if (celebrities.get(position) == null) {
            return typeAd;
        } else {
            return typeItem;
        }
    }

    public class CelebrityItemHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public ImageView image;

        public CelebrityItemHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.llMain);
            image = (ImageView) itemView.findViewById(R.id.imgSticker);

            // Square cells: both sides are half of the screen width less 10 dp, set once per
            // holder. With a 720 px screen and dpToPx(10) returning 20, each side is 350 px.
            int width = itemView.getResources().getDisplayMetrics().widthPixels;
            int height = itemView.getResources().getDisplayMetrics().heightPixels;
            double parentWidth = (width - AppUtils.dpToPx(10)) / 2;
            layout.getLayoutParams().width = (int) parentWidth;
            layout.getLayoutParams().height = (int) parentWidth;
        }
    }


    public class CelebrityAdHolder extends RecyclerView.ViewHolder {
        public RelativeLayout adLayout;

        public CelebrityAdHolder(View itemView) {
            super(itemView);
            adLayout = (RelativeLayout) itemView.findViewById(R.id.rlAdvertisement);
        }
    }

}
