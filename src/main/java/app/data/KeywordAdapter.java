/*
 * Lists keyword strings as tappable text rows, with one view type and no ads. Binding sets the
 * text and replaces the click listener. A tap then reports the current adapter position to the
 * caller's ItemClickListener, which gets the view and position but not the string.
 */
package app.data;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.ItemClickListener;

import com.obbetra.R;

import java.util.ArrayList;

public class KeywordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public ItemClickListener listener;
    /**
     * Held by reference; changes by the caller show after a notify call.
     */
    public ArrayList<String> keywords;
    public int typeItem = 0;

    public KeywordAdapter(Activity activity, ArrayList<String> keywords, ItemClickListener listener) {
        this.activity = activity;
        this.keywords = keywords;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return keywords.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only typeItem is ever returned by getItemViewType, so a KeywordHolder is built every
        // time.
        if (viewType == typeItem) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View v1 = layoutInflater.inflate(R.layout.item_more_keyword, parent, false);
            holder = new KeywordHolder(v1);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int type = typeItem;
        String keywordStr = keywords.get(position);

        if (type == typeItem) {
            final KeywordHolder itemHolder = (KeywordHolder) holder;
            // The click goes on the text view itself, and a new listener replaces the old one on
            // each bind so recycled rows report their current position.
            itemHolder.keywordText.setText(keywordStr);
            itemHolder.keywordText.setOnClickListener(new View.OnClickListener() {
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

    public class KeywordHolder extends RecyclerView.ViewHolder {
        public TextView keywordText;

        public KeywordHolder(View itemView) {
            super(itemView);
            keywordText = (TextView) itemView.findViewById(R.id.tvKeyword);
        }
    }

}
