/*
 * Backs an AdapterView that previews fonts. Each row shows "Aa" in the font loaded from the app's
 * assets at fontPath, plus a mark when the item's selected flag is set. The fonts list starts
 * empty and is filled by the caller. getView reuses convertView rows through a FontHolder stored
 * as the view's tag.
 */
package app.data;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.model.FontItem;

import com.obbetra.R;

import java.util.ArrayList;

public final class FontAdapter extends BaseAdapter
{
    public class FontHolder
    {
        public TextView sampleText;
        public ImageView selectedIcon;
    }

    public Activity activity;
    /**
     * Public and initially empty; the caller fills it, and changes show after
     * notifyDataSetChanged.
     */
    public ArrayList<FontItem> fonts = new ArrayList<>();
    public LayoutInflater inflater;

    public FontAdapter(Activity activity)
    {
        this.activity = activity;
        inflater = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    public int getCount()
    {
        return fonts.size();
    }

    public FontItem getItem(int i)
    {
        return fonts.get(i);
    }

    public long getItemId(int i)
    {
        // The position doubles as the id, so an id follows the slot, not the font, when the list
        // changes.
        return i;
    }

    @SuppressLint({"InflateParams"})
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View viewinflate = convertView;
        FontHolder holder;
        // A row is inflated only when there is none to recycle; the holder is stored as its tag so
        // reuse skips findViewById.
        if (viewinflate == null)
        {
            // Inflated with no parent, hence the InflateParams suppression; the root layout params
            // of item_font are not applied.
            viewinflate = inflater.inflate(R.layout.item_font, null);
            holder = new FontHolder();
            holder.sampleText = (TextView)viewinflate.findViewById(R.id.txt_font_style);
            holder.selectedIcon = (ImageView)viewinflate.findViewById(R.id.iv_selected);
            viewinflate.setTag(holder);
        }
        else
        {
            holder = (FontHolder)viewinflate.getTag();
        }
        try
        {
            holder.sampleText.setText("Aa");

            // If this throws, the catch returns the row with "Aa" set but the typeface and mark
            // untouched, which on a recycled row still belong to its previous item.
            holder.sampleText
                    .setTypeface(Typeface.createFromAsset(activity.getAssets(), fonts.get(position).fontPath));
            // The selected flag is read from each item, so the caller decides which rows show the
            // mark.
            if (fonts.get(position).selected)
            {
                holder.selectedIcon.setVisibility(View.VISIBLE);
                return viewinflate;
            }
            holder.selectedIcon.setVisibility(View.GONE);
            return viewinflate;
        }
        catch (Exception ex)
        {
            return viewinflate;
        }
    }
}
