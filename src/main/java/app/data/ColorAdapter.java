/*
 * Shows color swatches built from ColorItem entries, each row showing its color and a mark when
 * the item is selected. Callers replace the whole data set through setItems, which refreshes the
 * view. getView reuses recycled rows through the ColorHolder kept in each row's tag.
 */
package app.data;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obbetra.R;

import app.editor.model.ColorItem;

import java.util.ArrayList;

public final class ColorAdapter extends BaseAdapter {

    public ArrayList<ColorItem> items = new ArrayList<>();
    public LayoutInflater inflater;
    public Activity activity;

    public ColorAdapter(Activity ctx) {
        activity = ctx;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen until setItems runs again. A null argument makes addAll throw after the clear; the
     * exception is swallowed, the adapter is left empty, and the refresh still runs.
     */
    public void setItems(ArrayList<ColorItem> items) {
        try {
            this.items.clear();
            this.items.addAll(items);
        } catch (Exception e) {
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ColorItem getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ColorHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_text_color, null);
            holder = new ColorHolder();

            holder.colorView = view.findViewById(R.id.iv_color);
            holder.selectedView = view.findViewById(R.id.iv_selected);

            view.setTag(holder);
        } else {
            holder = (ColorHolder) view.getTag();
        }

        // Color.parseColor throws on null or on a string it cannot read. The catch then leaves the
        // recycled row's previous swatch and mark in place.
        try {
            holder.colorView.setBackgroundColor(Color.parseColor(items.get(i).color));
            if (items.get(i).selected) {
                holder.selectedView.setVisibility(View.VISIBLE);
            } else {
                holder.selectedView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        return view;
    }

    public class ColorHolder {

        public ImageView colorView, selectedView;
    }
}
