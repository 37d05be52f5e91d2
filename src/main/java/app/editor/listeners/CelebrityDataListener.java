/*
 * Loads the celebrity images for one category and shows them in a two-column grid. For each loaded
 * child, onItemLoaded appends a Celebrity that holds only the image URL. onSuccess then builds the
 * grid, inserts null placeholder rows and attaches the adapter. A tap shows an interstitial first;
 * once it closes, Glide loads the tapped image as a bitmap. The bitmap goes into
 * AppUtils.resultBitmap, and the activity finishes with RESULT_OK.
 */
package app.editor.listeners;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.database.DataSnapshot;

import app.ads.AdHelper;
import app.ads.AppUtils;
import app.ads.ItemClickListener;
import app.data.CelebrityAdapter;
import app.editor.model.Celebrity;

import com.obbetra.Activity.CelebrityActivity;
import com.obbetra.Activity.ImageEditor2Activity;

public class CelebrityDataListener implements AppUtils.DataLoadListener {
    private final CelebrityActivity activity;

    public CelebrityDataListener(CelebrityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemLoaded(DataSnapshot child) {
        Celebrity celebrity = new Celebrity();
        child.child("name").getValue().toString();
        // Firebase returns null from getValue when the field is absent, so a child without
        // "celebrity" throws here.
        celebrity.imageUrl = child.child("celebrity").getValue().toString();
        activity.items.add(celebrity);
    }

    @Override
    public void onSuccess() {
        activity.gridLayoutManager = new GridLayoutManager(activity.activity, 2);
        activity.gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Null entries are placeholder rows spanning both columns, and every celebrity
                // takes one column.
                if (activity.items.get(position) == null) {
                    return 2;
                }
                return 1;
            }
        });
        activity.recyclerView.setLayoutManager(activity.gridLayoutManager);

        // The list grows while the loop runs, so each null counts toward the next multiple of 5.
        // With six items a to f: i=0 gives [null,a,b,c,d,e,f]; i=5 gives [null,a,b,c,d,null,e,f].
        // A null therefore sits at positions 0, 5, 10 and so on. An empty list gets no null.
        for (int i = 0; i < activity.items.size(); i++) {
            if(i % 5 == 0){
                activity.items.add(i,null);
            }
        }

        ItemClickListener itemClickListener = new ItemClickListener() {
            @Override
            public void onItemClick(View v, final int position) {
                AdHelper.showInterstitial(activity.activity, new AdHelper.AdClosedListener() {
                    @Override
                    public void onClosed() {
                        RequestBuilder<Bitmap> requestBuilder = Glide.with(activity.activity).asBitmap();
                        // The position indexes the list that includes the nulls, so it must point
                        // at a celebrity row; a null row would throw here.
                        requestBuilder.load(activity.items.get(position).imageUrl);
                        // The target is a raw CustomTarget, so the resource arrives as Object.
                        // asBitmap above makes the cast to Bitmap hold.
                        requestBuilder.into(new CustomTarget() {
                            @Override
                            public void onLoadCleared(Drawable drawable) {
                                // Not used
                            }
                            @Override
                            public void onResourceReady(Object resource, Transition transition) {
                                // The bitmap is passed back through the static
                                // AppUtils.resultBitmap, not through the intent.
                                AppUtils.resultBitmap = (Bitmap) resource;
                                activity.resultIntent = new Intent(activity.activity, ImageEditor2Activity.class);
                                // setResult must run before finish so the caller receives
                                // RESULT_OK; the intent carries no extras.
                                activity.setResult(Activity.RESULT_OK, activity.resultIntent);
                                activity.finish();
                            }
                        });
                    }
                });
            }
        };

        activity.adapter = new CelebrityAdapter(activity.activity, activity.items, itemClickListener);
        activity.recyclerView.setAdapter(activity.adapter);
    }
}
