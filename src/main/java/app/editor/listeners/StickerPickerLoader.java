/*
 * Fills the sticker picker's grid from a database category and returns the tapped sticker to the
 * editor. onItemLoaded appends a StickerItem for each snapshot. onSuccess inserts null spacer
 * slots, builds a two-column grid and sets an adapter whose click shows an interstitial first and
 * loads the sticker through Glide only after the ad closes. The loaded bitmap goes to
 * AppUtils.erasedBitmap, and the activity finishes with RESULT_OK.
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
import app.data.StickerAdapter;
import app.editor.model.StickerItem;

import com.obbetra.Activity.ImageEditor2Activity;
import com.obbetra.Activity.StickerActivity;

public class StickerPickerLoader implements AppUtils.DataLoadListener{

        public final StickerActivity activity;

        public StickerPickerLoader(StickerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemLoaded(DataSnapshot snapshot) {
            // Each snapshot needs name and sticker children; a missing one gives a null value, and
            // toString() then throws.
            StickerItem stickers=new StickerItem();
            String name =  snapshot.child("name").getValue().toString();

            stickers.stickerUrl =  snapshot.child("sticker").getValue().toString();

            activity.stickers.add(stickers);

        }

        @Override
        public void onSuccess() {
            // The manager and adapter are rebuilt on each successful load, replacing the grid from
            // the previous tab.
            activity.gridLayoutManager = new GridLayoutManager(activity.activity, 2);
            activity.gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Empty slots span the full row
                    if (activity.stickers.get(position) == null)
                        return 2;
                    return 1;
                }
            });
            activity.recyclerView.setLayoutManager(activity.gridLayoutManager);


            // size() is re-read as nulls are inserted, putting one at index 0 and at every fifth
            // index after it. Three stickers become [null, s0, s1, s2]; eight become 10 entries
            // with nulls at 0 and 5.
            for (int i = 0; i < activity.stickers.size(); i++) {
                if (i % 5 == 0) activity.stickers.add(i, null);
            }

            activity. stickerAdapter=new StickerAdapter(activity.activity, activity. stickers, new ItemClickListener() {
                @Override
                public void onItemClick(View v, final int pos) {

                        // The ad comes before the download here, the reverse of the background
                        // picker, and stickers.get(pos) is read only once the ad has closed.
                        AdHelper.showInterstitial(activity.activity, new AdHelper.AdClosedListener() {
                            @Override
                            public void onClosed() {

                                RequestBuilder<Bitmap> request = Glide.with(activity.activity).asBitmap();
                                request.load(activity.stickers.get(pos).stickerUrl);
                                request.into(new CustomTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                // The sticker travels through AppUtils.erasedBitmap;
                                                // the result intent names ImageEditor2Activity but
                                                // carries no extras.
                                                AppUtils.erasedBitmap = resource;
                                                activity.nextIntent = new Intent(activity.activity, ImageEditor2Activity.class);
                                                activity.setResult(Activity.RESULT_OK, activity.nextIntent);
                                                        activity. finish();


                                            }

                                            @Override
                                            public void onLoadCleared(Drawable placeholder) {

                                            }
                                        });
                            }
                        });
                    }

            });
            activity.recyclerView.setAdapter(activity.stickerAdapter);
        }
    }
