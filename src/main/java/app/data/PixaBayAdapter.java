/*
 * Shows image search results as a 2:3 grid of previews, with null list entries rendered as native
 * ad cells. getItemViewType splits positions into item and ad, and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder either loads previewUrl through Glide or asks AdHelper to fill
 * the ad container. A tap on a preview first shows an interstitial. After it closes,
 * PixaBayImageViewerActivity opens with the full imageUrl as the "imageUrl" extra.
 */
package app.data;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdHelper;
import app.ads.AppUtils;
import app.editor.model.PixaBayItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.obbetra.Activity.PixaBayImageViewerActivity;
import com.obbetra.R;

import java.util.ArrayList;

public class PixaBayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    /**
     * Null entries are ad slots and count toward getItemCount like items.
     */
    public ArrayList<PixaBayItem> pixaBayItems;
    /**
     * View type ids shared by getItemViewType and onCreateViewHolder.
     */
    public int typeItem = 0;
    public int typeAd = 1;

    public PixaBayAdapter(Activity activity, ArrayList<PixaBayItem> pixaBayItems) {
        this.activity = activity;
        this.pixaBayItems = pixaBayItems;
    }

    @Override
    public int getItemCount() {
        return pixaBayItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for an unknown viewType; getItemViewType only yields typeItem or typeAd.
        RecyclerView.ViewHolder holder = null;
        if (viewType == typeItem) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View v1 = layoutInflater.inflate(R.layout.item_pixa_bay, parent, false);
            holder = new PixaBayItemHolder(v1);
        } else if (viewType == typeAd) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View v1 = layoutInflater.inflate(R.layout.item_advertisement, parent, false);
            holder = new PixaBayAdHolder(v1);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        // Declared final so the click callbacks can read imageUrl later; null for ad slots, which
        // never reach the item branch.
        final PixaBayItem item = pixaBayItems.get(position);

        if (type == typeItem) {
            final PixaBayItemHolder itemHolder = (PixaBayItemHolder) holder;
            // The grid loads previewUrl, center-cropped; imageUrl is only passed on when an item
            // is opened.
            RequestBuilder requestBuilder = Glide.with(activity)
                    .load(item.previewUrl)
                    .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher));
            requestBuilder.thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif));
            requestBuilder.into(itemHolder.image);
            // Replaced on each bind, so a recycled holder opens the item it currently shows.
            itemHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer starts only from onClosed, after the interstitial callback fires.
                    AdHelper.showInterstitial(activity, new AdHelper.AdClosedListener() {
                        @Override
                        public void onClosed() {
                            Intent intent = new Intent(activity, PixaBayImageViewerActivity.class);
                            intent.putExtra("imageUrl", item.imageUrl);
                            // Started for a result, so the outcome returns to the hosting
                            // activity's onActivityResult with request code AppUtils.REQUEST_IMAGE_VIEWER.
                            activity.startActivityForResult(intent, AppUtils.REQUEST_IMAGE_VIEWER);
                        }
                    });
                }
            });

        } else if (type == typeAd) {
            PixaBayAdHolder adHolder = (PixaBayAdHolder) holder;
            // Runs on every bind of an ad slot.
            AdHelper.loadNativeAd(activity, adHolder.adLayout);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks an ad slot
        if (pixaBayItems.get(position) == null) {
            return typeAd;
        } else {
            return typeItem;
        }
    }

    public class PixaBayItemHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public ImageView image;

        public PixaBayItemHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.llMain);
            image = (ImageView) itemView.findViewById(R.id.imgBackground);

            // Width is half of the screen width less 10 dp and height is 1.5 times that, set once
            // per holder. For a 1080 px screen with dpToPx(10) at 30, the cell is 525 by 787 px
            // after the int cast.
            int width = itemView.getResources().getDisplayMetrics().widthPixels;
            int height = itemView.getResources().getDisplayMetrics().heightPixels;
            double parentWidth = (width - AppUtils.dpToPx(10)) / 2;
            layout.getLayoutParams().width = (int) parentWidth;
            layout.getLayoutParams().height = (int) (parentWidth * 3 / 2);
        }
    }

    public class PixaBayAdHolder extends RecyclerView.ViewHolder {
        public RelativeLayout adLayout;

        public PixaBayAdHolder(View itemView) {
            super(itemView);
            adLayout = (RelativeLayout) itemView.findViewById(R.id.rlAdvertisement);
        }
    }

}
