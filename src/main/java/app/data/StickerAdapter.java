/*
 * Shows stickers loaded by URL with Glide in square cells sized to half the screen width, with
 * native ad cells mixed in. A null entry in the stickers list marks an ad slot: getItemViewType
 * turns it into the ad type, onCreateViewHolder inflates the ad layout for it, and
 * onBindViewHolder asks AdHelper to fill the container. Sticker taps are forwarded to the
 * ItemClickListener with the bound position.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import app.ads.AdHelper;
import app.ads.AppUtils;
import app.ads.ItemClickListener;
import app.editor.model.StickerItem;

import com.obbetra.R;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public int viewTypeSticker = 0;
    public int viewTypeAd = 1;
    public Activity activity;
    public ArrayList<StickerItem> stickers;
    public ItemClickListener listener;

    public StickerAdapter(Activity activity, ArrayList<StickerItem> stickers, ItemClickListener listener) {
        this.activity = activity;
        this.stickers = stickers;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == viewTypeSticker) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_sticker, parent, false);
            return new StickerHolder(view);
        } else if (viewType == viewTypeAd) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_advertisement, parent, false);
            return new AdHolder(view);
        }

        return null;
    }

    @Override
    public int getItemViewType(int position) {

        // The null check is the only way ad slots are told apart, so a list with no nulls shows
        // stickers only.
        if (stickers.get(position) == null) {
            return viewTypeAd;
        } else {
            return viewTypeSticker;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == viewTypeSticker) {
            StickerHolder stickerHolder = (StickerHolder) holder;
            StickerItem sticker = stickers.get(position);

            // centerCrop fills the square cell and the launcher icon is the placeholder. A request
            // for the loading animation is passed as the thumbnail while the sticker downloads.
            RequestBuilder requestBuilder = Glide.with(activity).load(sticker.stickerUrl)
                    .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher));
            requestBuilder.thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif));
            requestBuilder.into(stickerHolder.stickerImage);

            stickerHolder.stickerContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is captured at bind time and counts the null ad slots too, so
                    // the listener must look it up in this same stickers list.
                    listener.onItemClick(view, position);
                }
            });
        } else if (getItemViewType(position) == viewTypeAd) {
            AdHolder adHolder = (AdHolder) holder;
            // Loads an ad into the container every time the cell is bound, including when a
            // recycled ad holder is bound again.
            AdHelper.loadNativeAd(activity, adHolder.adContainer);
        }
    }

    public class StickerHolder extends RecyclerView.ViewHolder {

        public LinearLayout stickerContainer;
        public ImageView stickerImage;

        public StickerHolder(View itemView) {
            super(itemView);

            stickerContainer = (LinearLayout) itemView.findViewById(R.id.llMain);
            stickerImage = (ImageView) itemView.findViewById(R.id.imgSticker);

            int screenWidth = itemView.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = itemView.getResources().getDisplayMetrics().heightPixels;

            // Each cell is half of the screen width minus 10 dp of spacing. On a 1080-pixel screen
            // where dpToPx(10) gives 30, the width is (1080 - 30) / 2 = 525 pixels, and the height
            // matches to keep cells square.
            double width = (screenWidth - AppUtils.dpToPx(10)) / 2;

            stickerContainer.getLayoutParams().width = (int) width;
            stickerContainer.getLayoutParams().height = (int) width;
        }
    }

    public class AdHolder extends RecyclerView.ViewHolder {

        public RelativeLayout adContainer;

        public AdHolder(View itemView) {
            super(itemView);

            adContainer = (RelativeLayout) itemView.findViewById(R.id.rlAdvertisement);
        }
    }
}
