/*
 * Shows one image, given by the "imageUrl" intent extra, and lets the user apply it. Glide loads
 * the image with a center crop and the launcher icon as a placeholder. The apply button stays
 * hidden until Glide reports the image ready. Pressing it shows an interstitial through AdHelper,
 * and only when that reports closed does the activity return the same URL with RESULT_OK and
 * finish.
 */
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

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdHelper;
import app.ads.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import com.obbetra.R;

public class PixaBayImageViewerActivity extends AppCompatActivity {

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
        // Read once here; the same value is loaded below and returned on apply.
        imageUrl = getIntent().getStringExtra("imageUrl");
        // The title string holds an HTML link that credits the image source.
        AppUtils.setupToolbar(activity, "<a href='https://pixabay.com/'>Powered by Pixabay</a>");
        TextView textView = findViewById(R.id.tvTitleToolbar);
        // LinkMovementMethod makes the link in the toolbar title respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        imageView = findViewById(R.id.imgBackground);
        applyButton = findViewById(R.id.btnApply);
        // Hidden from the start, so the user cannot apply an image that has not loaded.
        applyButton.setVisibility(View.GONE);

        RequestBuilder requestBuilder = Glide.with(activity)
                .load(imageUrl)
                .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher));
        // the apply button is shown only once the image has loaded
        RequestListener<Drawable> loadListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false leaves failure handling to Glide, and the button stays hidden.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                applyButton.setVisibility(View.VISIBLE);
                // Returning false still lets Glide put the drawable into imageView.
                return false;
            }
        };
        // The listener has to be attached before into() starts the load, or it would not see the
        // result.
        requestBuilder.addListener(loadListener);
        requestBuilder.into(imageView);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelper.showInterstitial(activity, new AdHelper.AdClosedListener() {
                    @Override
                    public void onClosed() {
                        // The result is built only in onClosed, after the interstitial step
                        // reports closed.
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
