/*
 * Shows a strip of effect icons and keeps at most one of them marked as selected. selectedPosition
 * is the only selection state. A tap moves it, asks RecyclerView to rebind the old and new
 * positions, and then reports the tap to the ItemClickListener. Each bind shows the mark only on
 * the row whose position equals selectedPosition. Icons come from iconRes through Glide, and
 * holders are not resized here, so item size comes from the layout.
 */
package app.data;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.ItemClickListener;
import app.editor.model.EffectItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.obbetra.R;

import java.util.ArrayList;

public class EffectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public ItemClickListener listener;
    public ArrayList<EffectItem> effects;
    public int typeItem = 0;
    /**
     * -1 means nothing is selected yet; it is public, so a caller may set it, and marks follow on
     * the next rebind.
     */
    public int selectedPosition = -1;

    public EffectAdapter(Activity activity, ArrayList<EffectItem> effects, ItemClickListener listener) {
        this.activity = activity;
        this.effects = effects;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == typeItem) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View v1 = layoutInflater.inflate(R.layout.item_effect, parent, false);
            holder = new EffectHolder(v1);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int type = typeItem;
        final EffectItem effect = effects.get(position);

        if (type == typeItem) {
            final EffectHolder itemHolder = (EffectHolder) holder;
            // Whatever iconRes holds is passed to Glide, with the launcher icon as placeholder and
            // a loading GIF as thumbnail.
            RequestBuilder requestBuilder = Glide.with(activity)
                    .load(effect.iconRes)
                    .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher));
            requestBuilder.thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif));
            requestBuilder.into(itemHolder.icon);
            itemHolder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Order matters: the old position is refreshed before selectedPosition is
                    // overwritten, then the assignment inside the second call refreshes the new
                    // one. Tapping 4 while 2 is selected rebinds 2, now unmarked, and 4, now
                    // marked.
                    notifyItemChanged(selectedPosition);
                    notifyItemChanged(selectedPosition = position);
                    listener.onItemClick(v, position);
                }
            });

            // Set in both branches because a recycled holder keeps the mark state of the row it
            // last showed.
            if (selectedPosition == position) {
                itemHolder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                itemHolder.selectedMark.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return typeItem;
    }

    public class EffectHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public ImageView selectedMark;

        public EffectHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.imgIcon);
            selectedMark = (ImageView) itemView.findViewById(R.id.imgSelected);
        }
    }

}
