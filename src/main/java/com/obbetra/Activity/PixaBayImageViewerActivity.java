package com.obbetra.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import b.b.k.j;

import app.ads.AdHelper;
import app.ads.AppUtils;

import c.d.a.i;
import c.d.a.n.n.r;
import c.d.a.r.d_2;
import c.d.a.r.e_2;

import com.obbetra.R;

import java.util.ArrayList;

/**
 * Shows the full-size preview of one search result. The apply button returns its URL to the caller
 * under "imageUrl".
 */
public class PixaBayImageViewerActivity extends j {

    public Activity activity;
    public String imageUrl;
    public ImageView imageView;
    public Button applyButton;
    public Intent resultIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pixa_bay_image_viewer);
        activity = PixaBayImageViewerActivity.this;
        imageUrl = getIntent().getStringExtra("imageUrl");
        // The title holds an anchor tag, and the movement method set below lets a rendered link
        // respond to taps.
        AppUtils.setupToolbar(activity, "<a href='https://pixabay.com/'>Powered by Pixabay</a>");
        TextView textView = findViewById(R.id.tvTitleToolbar);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        imageView = findViewById(R.id.imgBackground);
        applyButton = findViewById(R.id.btnApply);
        // The button stays hidden until the image has loaded, and it stays hidden if loading
        // fails.
        applyButton.setVisibility(View.GONE);

        i requestBuilder = c.d.a.b_2.a(activity)
                .a(imageUrl)
                .a(new e_2().a().a(R.mipmap.ic_launcher));
        // the apply button is shown only once the image has loaded
        d_2<Drawable> loadListener = new d_2<Drawable>() {
            @Override
            public boolean a(r e, Object model, c.d.a.r.i.h_2<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean a(Drawable resource, Object model, c.d.a.r.i.h_2<Drawable> target, c.d.a.n.a_2 dataSource, boolean isFirstResource) {
                applyButton.setVisibility(View.VISIBLE);
                return false;
            }
        };
        // The listener list can be null before its first entry, so it is created here.
        if (requestBuilder.I == null) {
            requestBuilder.I = new ArrayList<>();
        }
        requestBuilder.I.add(loadListener);
        requestBuilder.a(imageView);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set and the screen closed only after the interstitial reports that
                // it was closed.
                AdHelper.showInterstitial(activity, new AdHelper.AdClosedListener() {
                    @Override
                    public void onClosed() {
                        resultIntent = new Intent(activity, PixaBayActivity.class);
                        resultIntent.putExtra("imageUrl", imageUrl);
                        activity.setResult(Activity.RESULT_OK, resultIntent);
                        activity.finish();
                    }
                });
            }
        });
    }
}
