/*
 * Exit confirmation with two buttons. Yes returns RESULT_OK at once, with an Intent naming
 * SplashActivity, and leaves it to the caller to act on that. No waits for AdHelper's onClosed
 * callback and then finishes without setting a result, so the caller gets the default
 * RESULT_CANCELED.
 */
package com.obbetra.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdHelper;
import com.obbetra.R;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener {

    public Activity activity;
    public Button yesButton;
    public Button noButton;

    public Intent resultIntent;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnYes:
                resultIntent = new Intent(activity, SplashActivity.class);
                // No ad is shown on this path, and the result must be set before finish().
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
                break;
            case R.id.btnNo:
                // The screen stays open until the interstitial callback runs.
                AdHelper.showInterstitial(activity, new AdHelper.AdClosedListener() {
                    @Override
                    public void onClosed() {
                        finish();
                    }
                });
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_exit);
        activity = this;
        AdHelper.loadNativeAd(ExitActivity.this);

        yesButton = (Button) findViewById(R.id.btnYes);
        noButton = (Button) findViewById(R.id.btnNo);

        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);

    }
}
