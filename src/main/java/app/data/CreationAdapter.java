/*
 * Lists saved creations as image file paths in a grid, with null entries rendered as native ad
 * cells. Binding loads each path with Glide into a 2:3 cell. A tap first shows an interstitial
 * through AdHelper. Once that closes, the tap hands the path to ShareImageActivity through its
 * static imagePath field and starts that activity. No click listener is taken from the caller, so
 * opening a creation is handled entirely here.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.obbetra.Activity.ShareImageActivity;
import com.obbetra.R;

import java.util.ArrayList;

public class CreationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    /**
     * Paths go straight to Glide; a null entry is an ad slot, not a missing file.
     */
    public ArrayList<String> creations;
    /**
     * View type ids matched in both getItemViewType and onCreateViewHolder.
     */
    public int typeItem = 0;
    public int typeAd = 1;

    public CreationAdapter(Activity activity, ArrayList<String> creations) {
        this.activity = activity;
        this.creations = creations;
    }

    @Override
    public int getItemCount() {
        return creations.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for an unknown viewType; getItemViewType only yields typeItem or typeAd.
        RecyclerView.ViewHolder holder = null;
        if (viewType == typeItem) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View v1 = layoutInflater.inflate(R.layout.item_my_creation, parent, false);
            holder = new CreationItemHolder(v1);
        } else if (viewType == typeAd) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View v1 = layoutInflater.inflate(R.layout.item_advertisement, parent, false);
            holder = new CreationAdHolder(v1);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        // Declared final so the click callbacks below can capture it; null for ad positions, which
        // never reach the item branch.
        final String path = creations.get(position);

        if (type == typeItem) {
            final CreationItemHolder itemHolder = (CreationItemHolder) holder;
            // Center-cropped into the cell with light gray as placeholder and thumbnail while the
            // file loads.
            RequestBuilder requestBuilder = Glide.with(activity)
                    .load(path)
                    .apply(new RequestOptions().centerCrop().placeholder(R.color.lightGray));
            requestBuilder.thumbnail(Glide.with(activity).load(R.color.lightGray));
            requestBuilder.into(itemHolder.image);

            itemHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share screen opens only from onClosed, so nothing is started until the
                    // interstitial callback runs.
                    AdHelper.showInterstitial(activity, new AdHelper.AdClosedListener() {
                        @Override
                        public void onClosed() {
                            // The path travels through a static field instead of an intent extra,
                            // so it is written before startActivity is called.
                            ShareImageActivity.imagePath = path;
                            Intent intent = new Intent(activity, ShareImageActivity.class);
                            activity.startActivity(intent);
                        }
                    });
                }
            });

        } else if (type == typeAd) {
            CreationAdHolder adHolder = (CreationAdHolder) holder;
            // Runs on every bind of an ad slot.
            AdHelper.loadNativeAd(activity, adHolder.adLayout);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks an ad slot
        if (creations.get(position) == null) {
            return typeAd;
        } else {
            return typeItem;
        }
    }

    public class CreationItemHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public ImageView image;

        public CreationItemHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.llMain);
            image = (ImageView) itemView.findViewById(R.id.imageView);

            // Same 2:3 sizing as the other grids, set once per holder: width is half of the screen
            // width less 10 dp, height is 1.5 times that. For a 1440 px screen with dpToPx(10) at
            // 40, the cell is 700 by 1050 px.
            int width = itemView.getResources().getDisplayMetrics().widthPixels;
            int height = itemView.getResources().getDisplayMetrics().heightPixels;
            double parentWidth = (width - AppUtils.dpToPx(10)) / 2;
            layout.getLayoutParams().width = (int) parentWidth;
            layout.getLayoutParams().height = (int) (parentWidth * 3 / 2);
        }
    }


    /**
     * Holds the container that AdHelper.loadNativeAd fills each time an ad slot is bound.
     */
    public class CreationAdHolder extends RecyclerView.ViewHolder {
        public RelativeLayout adLayout;

        public CreationAdHolder(View itemView) {
            super(itemView);
            adLayout = (RelativeLayout) itemView.findViewById(R.id.rlAdvertisement);
        }
    }

}
