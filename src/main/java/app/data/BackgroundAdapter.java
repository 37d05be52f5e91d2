/*
 * Shows a grid of background choices mixed with native ad slots, where each null entry in the list
 * becomes an ad cell. RecyclerView asks getItemViewType for each position, and onCreateViewHolder
 * inflates the layout and holder for that type. onBindViewHolder then either loads the background,
 * plus an optional overlay image, with Glide, or asks AdHelper to fill the ad container. Taps on a
 * background cell go to the caller's ItemClickListener with the adapter position. The list is held
 * by reference, so the caller's later changes show after a notify call.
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
import app.editor.model.BackgroundItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.obbetra.R;

import java.util.ArrayList;

public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public ItemClickListener listener;
    /**
     * Entries may be null, and getItemCount counts them, so each ad slot takes a grid position of
     * its own.
     */
    public ArrayList<BackgroundItem> backgrounds;
    /**
     * View type ids: getItemViewType returns one of these, and onCreateViewHolder picks the layout
     * and holder class by the same value.
     */
    public int typeItem = 0;
    public int typeAd = 1;

    public BackgroundAdapter(Activity activity, ArrayList<BackgroundItem> backgrounds, ItemClickListener listener) {
        this.activity = activity;
        this.backgrounds = backgrounds;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return backgrounds.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null if viewType matches neither id; getItemViewType only yields these two.
        RecyclerView.ViewHolder holder = null;
        if (viewType == typeItem) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View v1 = layoutInflater.inflate(R.layout.item_background, parent, false);
            holder = new BackgroundItemHolder(v1);
        } else if (viewType == typeAd) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View v1 = layoutInflater.inflate(R.layout.item_advertisement, parent, false);
            holder = new BackgroundAdHolder(v1);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        // This is null for an ad slot; it is only dereferenced inside the item branch.
        final BackgroundItem item = backgrounds.get(position);

        if (type == typeItem) {
            final BackgroundItemHolder itemHolder = (BackgroundItemHolder) holder;
            // Loads the background cropped to fill the cell, with light gray shown as the
            // placeholder while the request runs; into() below starts the load into the image
            // view.
            RequestBuilder requestBuilder = Glide.with(activity)
                    .load(item.backgroundUrl)
                    .apply(new RequestOptions().centerCrop().placeholder(R.color.lightGray));
            requestBuilder.thumbnail(Glide.with(activity).load(R.color.lightGray));
            requestBuilder.into(itemHolder.backgroundImage);

            // An empty overlayUrl means no overlay. Visibility is set in both branches because a
            // recycled holder may still carry the state of the item it last showed.
            if (item.overlayUrl.equals("")) {
                itemHolder.overlayImage.setVisibility(View.GONE);
            } else {
                itemHolder.overlayImage.setVisibility(View.VISIBLE);
                RequestBuilder requestBuilderOverlay = Glide.with(activity)
                        .load(item.overlayUrl)
                        .apply(new RequestOptions().centerCrop().placeholder(R.color.lightGray));
                requestBuilderOverlay.thumbnail(Glide.with(activity).load(R.color.lightGray));
                requestBuilderOverlay.into(itemHolder.overlayImage);
            }

            // A fresh listener is set on every bind, replacing the one from the holder's previous
            // item, so the reported position is the one bound here.
            itemHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });
        } else if (type == typeAd) {
            BackgroundAdHolder adHolder = (BackgroundAdHolder) holder;
            // Runs on every bind of an ad slot, so an ad cell scrolled back into view calls
            // loadNativeAd again.
            AdHelper.loadNativeAd(activity, adHolder.adLayout);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks an ad slot
        if (backgrounds.get(position) == null) {
            return typeAd;
        } else {
            return typeItem;
        }
    }

    public class BackgroundItemHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public ImageView backgroundImage;
        public ImageView overlayImage;

        public BackgroundItemHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.llMain);
            backgroundImage = (ImageView) itemView.findViewById(R.id.imgBackground);
            overlayImage = (ImageView) itemView.findViewById(R.id.imgOverlay);

            // Cells are sized once, when the holder is created, from the screen width rather than
            // the parent's: width is half of the screen less 10 dp, height is 1.5 times that. For
            // a 1080 px screen where dpToPx(10) gives 30, the cell is 525 by 787 px, the 787.5
            // height cut down by the int cast.
            int width = itemView.getResources().getDisplayMetrics().widthPixels;
            int height = itemView.getResources().getDisplayMetrics().heightPixels;
            double parentWidth = (width - AppUtils.dpToPx(10)) / 2;
            layout.getLayoutParams().width = (int) parentWidth;
            layout.getLayoutParams().height = (int) (parentWidth * 3 / 2);
        }
    }


    /**
     * Holds the container that AdHelper.loadNativeAd fills on every bind of an ad slot.
     */
    public class BackgroundAdHolder extends RecyclerView.ViewHolder {
        public RelativeLayout adLayout;

        public BackgroundAdHolder(View itemView) {
            super(itemView);
            adLayout = (RelativeLayout) itemView.findViewById(R.id.rlAdvertisement);
        }
    }

}
