/*
 * Fills the keyword dialog's RecyclerView with a fixed list of search terms in a three-column
 * grid. A tap on a keyword closes the dialog and runs a search in PixaBayActivity for that term.
 * The layout manager is stored on the activity, so each dialog shown replaces the previous one
 * there.
 */
package app.editor.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppUtils;
import app.ads.ItemClickListener;
import app.data.KeywordAdapter;

import com.obbetra.Activity.PixaBayActivity;
import com.obbetra.R;

import java.util.ArrayList;

public class PixaBayKeywordDialogCallback implements AppUtils.DialogShownListener {
    private final PixaBayActivity activity;

    public PixaBayKeywordDialogCallback(PixaBayActivity activity) {
        this.activity = activity;
    }

    @Override  // app.ads.AppUtils.DialogShownListener
    public void onShown(final AlertDialog dialog) {
        RecyclerView rvMore = (RecyclerView) dialog.findViewById(R.id.rvMore);
        // Three columns are used, so the 33 keywords below fill 11 full rows.
        this.activity.mLayoutManager = new GridLayoutManager(this.activity.activity, 3);
        rvMore.setLayoutManager(this.activity.mLayoutManager);
        // The list is rebuilt every time the dialog is shown; the adapter and the click handler
        // share this instance, so a position in one matches the same entry in the other.
        ArrayList<String> keywords = new ArrayList<>();
        keywords.add("Dubai");
        keywords.add("Hotel");
        keywords.add("Joker");
        keywords.add("India");
        keywords.add("Black");
        keywords.add("New York");
        keywords.add("Airport");
        keywords.add("Car");
        keywords.add("Mirror");
        keywords.add("Bedroom");
        keywords.add("Sunset");
        keywords.add("Love");
        keywords.add("Paris");
        keywords.add("Thailand");
        keywords.add("Miami");
        keywords.add("Unicorn");
        keywords.add("Cristiano");
        keywords.add("Singapore");
        keywords.add("Disco");
        keywords.add("City");
        keywords.add("Christmas");
        keywords.add("Restaurant");
        keywords.add("Studio");
        keywords.add("Girls");
        keywords.add("Milkyway");
        keywords.add("Galaxy");
        keywords.add("Apple");
        keywords.add("Occeans");
        keywords.add("America");
        keywords.add("Liverpool");
        keywords.add("Avengers");
        keywords.add("Toy Story");
        keywords.add("Got");
        rvMore.setAdapter(new KeywordAdapter(this.activity.activity, keywords, new ItemClickListener() {
            @Override  // app.ads.ItemClickListener
            public void onItemClick(View view, int position) {
                // The dialog closes before the search starts; for example, position 5 searches
                // "New York".
                dialog.dismiss();
                PixaBayKeywordDialogCallback.this.activity.searchImages((String) keywords.get(position));
            }
        }));
    }
}
