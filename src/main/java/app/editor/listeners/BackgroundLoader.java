/*
 * Fills the background picker's grid from a database category and handles a tap on one of its
 * items. onItemLoaded turns each snapshot into a BackgroundItem appended to activity.items;
 * onSuccess then inserts null spacer slots, builds a two-column grid and attaches the adapter with
 * an ItemClick. A tap loads the background bitmap through Glide into a BackgroundTarget, which
 * either finishes at once or loads the overlay into a BackgroundBitmapTarget. The nested classes
 * expose their outer instances as fields so the later callbacks can reach the activity.
 */
package app.editor.listeners;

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
import app.data.BackgroundAdapter;
import app.editor.model.BackgroundItem;

import com.obbetra.Activity.BackgroundActivity;
import com.obbetra.Activity.ImageEditor1Activity;

public class BackgroundLoader implements AppUtils.DataLoadListener{
        public final BackgroundActivity activity;

        public BackgroundLoader(BackgroundActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemLoaded(DataSnapshot snapshot) {
            // Each snapshot must have name and background children, since getValue() on a missing
            // child gives null and toString() then throws; overlay is optional.
            BackgroundItem backgroundItem = new BackgroundItem();
            String name = snapshot.child("name").getValue().toString();


            backgroundItem.backgroundUrl = snapshot.child("background").getValue().toString();
            if (snapshot.hasChild("overlay")) {
                backgroundItem.overlayUrl = snapshot.child("overlay").getValue().toString();
            } else {
                // An empty string, not null, marks "no overlay"; BackgroundTarget tests for it
                // with equals("").
                backgroundItem.overlayUrl ="";
            }

            activity.items.add(backgroundItem);

        }

        @Override
        public void onSuccess() {
            // A new manager and adapter are built on every successful load, so a tab change
            // replaces the previous grid rather than updating it.
            activity.gridLayoutManager = new GridLayoutManager(activity.activity, 2);
            activity.gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Empty slots span the full row
                    if (activity.items.get(position) == null)
                        return 2;
                    return 1;
                }
            });
            activity.recyclerView.setLayoutManager(activity.gridLayoutManager);


            // size() is re-read on each pass while nulls are inserted, so a null lands at index 0
            // and at every fifth index after it. Example with 8 items: nulls go in at 0 and 5,
            // size becomes 10, and the loop stops at i = 10. An empty list gets no spacer.
            for (int i = 0; i < activity.items.size(); i++) {
                if (i % 5 == 0) activity.items.add(i, null);
            }

            // ItemClick indexes activity.items with the position it receives, so the adapter is
            // handed this same list, spacers included.
            activity.adapter =new BackgroundAdapter(activity.activity, activity.items, new ItemClick());
            activity.recyclerView.setAdapter(activity.adapter);
        }

        /** Loads the tapped background; the ad callbacks reach the loader through it. */
        public class ItemClick implements ItemClickListener {
            /**
             * Exposed so the ad callbacks built from BackgroundTarget can reach loader.activity.
             */
            public final BackgroundLoader loader = BackgroundLoader.this;

            @Override
            public void onItemClick(View v, final int pos) {

                RequestBuilder<Bitmap> request = Glide.with(activity.activity).asBitmap();
                request.load(activity.items.get(pos).backgroundUrl);
                // The target records pos and the item at it when it is built, before the bitmap
                // arrives.
                request.into(new BackgroundTarget(pos));
            }

            /** Receives the background bitmap and loads the overlay, if any. */
            public class BackgroundTarget extends CustomTarget<Bitmap> {
                public final ItemClick outerClick = ItemClick.this;
                public final int pos;
                // The tapped item, kept because a tab change clears and refills the list.
                public final BackgroundItem item;

                public BackgroundTarget(int pos) {
                    this.pos = pos;
                    this.item = activity.items.get(pos);
                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    Bitmap backgroundLocal = resource;
                    // With no overlay, the background alone becomes AppUtils.iconBitmap.
                    // AppUtils.backgroundBitmap is cleared so no bitmap from an earlier pick
                    // remains. Blur is allowed in the editor only for a picked background without
                    // an overlay.
                    if (item.overlayUrl.equals("")) {
                        // isBlurAllowed is a static on ImageEditor1Activity set on both branches,
                        // so each pick overwrites the value left by the previous one.
                        ImageEditor1Activity.isBlurAllowed = true;
                        AppUtils.iconBitmap = backgroundLocal;
                        AppUtils.backgroundBitmap = null;

                        // From the collage screen the background is saved at once with no
                        // interstitial; otherwise BackgroundDialogResultCallback finishes the
                        // activity after the ad closes.
                        if (activity. fromCollage) {
                            activity.saveBitmap(backgroundLocal);
                        } else {

                            AdHelper.showInterstitial(activity.activity, new BackgroundDialogResultCallback(this));
                        }
                    } else {
                        ImageEditor1Activity.isBlurAllowed = false;
                        RequestBuilder<Bitmap> overlayRequest = Glide.with(activity.activity).asBitmap();
                        overlayRequest.load(item.overlayUrl);
                        // The background bitmap travels inside BackgroundBitmapTarget together
                        // with this target, so the overlay callback can store both bitmaps and
                        // reach the activity through outerClick.
                        overlayRequest.into(new BackgroundBitmapTarget(this,backgroundLocal));

                    }



                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            }
        }
    }
