/*
 * Start screen with three tiles: share the app, start, and rate. Share writes the launcher icon to
 * the external cache as a JPEG and sends it through the app's FileProvider, together with the
 * store link. Start waits for AdHelper's onClosed callback and then opens DashboardActivity
 * without finishing this screen, so finishing the dashboard returns here. Rate opens the store
 * page by package name. Back press finishes this screen only once the interstitial callback fires.
 */
package com.obbetra.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.ads.AdHelper;
import app.ads.AppUtils;
import com.obbetra.R;

import java.io.File;
import java.io.FileOutputStream;

public class GetStartActivity extends AppCompatActivity implements View.OnClickListener {

    public Activity activity;
    public Intent launchIntent;
    public LinearLayout shareAppLayout;
    public LinearLayout startNowLayout;
    public LinearLayout rateUsLayout;

    @Override
    public void onBackPressed() {
        AdHelper.showInterstitial(activity, new AdHelper.AdClosedListener() {
            @Override
            public void onClosed() {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llShareApp:
                // The icon is re-encoded as a JPEG at quality 100 into shareimage.jpg in the
                // external cache dir, replacing the one from any earlier share.
                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                String extr = getExternalCacheDir() + "/" + "shareimage" + ".jpg";
                File f = new File(extr);
                // The stream is closed even if encoding throws. The exception is printed, and the
                // share still goes ahead.
                try (FileOutputStream fo = new FileOutputStream(f)) {
                    icon.compress(Bitmap.CompressFormat.JPEG, 100, fo);
                    fo.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Shared through the app's FileProvider, since another app may not open a file:// URI.
                Uri path = FileProvider.getUriForFile(activity, getPackageName() + ".contentprovider", f);
                launchIntent = new Intent(Intent.ACTION_SEND);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Lets the receiving app read the content URI, which it could not open otherwise.
                launchIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                launchIntent.putExtra(Intent.EXTRA_STREAM, path);
                launchIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.storeUrl);
                launchIntent.setType("image/*");
                // The chooser makes the user pick a target app each time.
                startActivity(Intent.createChooser(launchIntent, "Share with"));
                break;
            case R.id.llStartNow:
                AdHelper.showInterstitial(activity, new AdHelper.AdClosedListener() {
                    @Override
                    public void onClosed() {
                        // This activity is not finished, so it stays under the dashboard on the
                        // back stack.
                        launchIntent = new Intent(activity, DashboardActivity.class);
                        startActivity(launchIntent);
                    }
                });
                break;
            case R.id.llRateUs:
                launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                try {
                    startActivity(launchIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "No app store found", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_get_start);
        activity = this;
        AdHelper.loadNativeAd(GetStartActivity.this);

        // The ids must match the case labels in onClick, since clicks are routed by view id.
        shareAppLayout = findViewById(R.id.llShareApp);
        startNowLayout = findViewById(R.id.llStartNow);
        rateUsLayout = findViewById(R.id.llRateUs);

        shareAppLayout.setOnClickListener(this);
        startNowLayout.setOnClickListener(this);
        rateUsLayout.setOnClickListener(this);
    }
}
