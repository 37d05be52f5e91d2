package com.obbetra.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import b.b.k.j;

import c.d.a.i;
import c.d.a.r.e_2;
import c.f.b.d.a.g.c_2;
import c.f.b.d.a.g.g_2;
import c.f.b.d.a.i.n;
import c.f.b.d.a.i.r;
import app.ads.AdHelper;
import app.ads.AppUtils;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.obbetra.R;

import java.io.File;
import java.util.concurrent.Executor;

/**
 * Final screen of the editing flow. It previews the image at imagePath and offers home, share,
 * delete, more-apps and rate actions.
 */
public class ShareImageActivity extends j implements View.OnClickListener {

  public ImageView homeImageView;
  public ImageView photoImageView;
  public Button sharePhotoButton,deleteButton,moreAppButton,rateUsButton;

  /**
   * This is static, so it must be set before this activity starts. onCreate, share and delete all
   * read it, and a null value makes new File throw.
   */
  public static String imagePath;
  public Activity activity;
  public Intent shareIntent;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_share_image);
    activity = this;
    AdHelper.loadNativeAd(this);
    AppUtils.setupToolbar(activity, "Share Image");

    homeImageView = (ImageView) findViewById(R.id.imgHome);
    photoImageView = (ImageView) findViewById(R.id.imgPhoto);

    sharePhotoButton = (Button) findViewById(R.id.btnSharePhoto);
    deleteButton = (Button) findViewById(R.id.btnDelete);
    moreAppButton = (Button) findViewById(R.id.btnMoreApp);
    rateUsButton = (Button) findViewById(R.id.btnRateUs);

    i requestBuilder = c.d.a.b_2.a(activity).a(imagePath).a(new e_2().a(R.mipmap.ic_launcher));
    requestBuilder.J = c.d.a.b_2.a(activity).a(R.drawable.ic_loading_gif);
    requestBuilder.a(photoImageView);

    // Request the in-app review info, then launch the review flow when it is available
    Context context = activity;
    // The review flow runs inside PlayCoreDialogWrapperActivity, so it is prepared here before any
    // intent targets it.
    PlayCoreDialogWrapperActivity.a(context);
    Context applicationContext = context.getApplicationContext();
    // The application context is preferred so the review service is not tied to this activity; the
    // activity itself is the fallback when that is null.
    Context reviewContext = applicationContext != null ? applicationContext : context;
    c_2 manager = new c_2(new g_2(reviewContext));
    g_2 reviewService = manager.a;
    g_2.c.a(4, "requestInAppReview (%s)", new Object[]{reviewService.b});
    n requestSource = new n<>();
    reviewService.a.a(new c.f.b.d.a.g.e_2(reviewService, requestSource, requestSource));
    r request = requestSource.a;
    c.f.b.d.a.i.a_2 onRequestComplete = task -> {
      // Only a successful request launches the flow; a failed request is dropped without a
      // message.
      if (task.e()) {
        ReviewInfo reviewInfo = (ReviewInfo) task.c();
        Intent reviewIntent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
        reviewIntent.putExtra("confirmation_intent", ((c.f.b.d.a.g.a_2) reviewInfo).a);
        // The current system UI visibility is sent along as window_flags.
        reviewIntent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
        n flowSource = new n<>();
        reviewIntent.putExtra("result_receiver", new c.f.b.d.a.g.b_2(manager.b, flowSource));
        activity.startActivity(reviewIntent);
        r flow = flowSource.a;
        // The flow result is ignored, so nothing here depends on whether the user rated.
        c.f.b.d.a.i.a_2 onFlowComplete = message -> {
          // Nothing to do once the review flow has finished.
        };
        Executor flowExecutor = c.f.b.d.a.i.e_2.a;
        flow.b.a(new c.f.b.d.a.i.g_2(flowExecutor, onFlowComplete));
        flow.a();
      }
    };
    Executor requestExecutor = c.f.b.d.a.i.e_2.a;
    request.b.a(new c.f.b.d.a.i.g_2(requestExecutor, onRequestComplete));
    request.a();

    // Listeners are attached after the review request has started, so the review dialog can appear
    // after the user has already tapped a button.
    homeImageView.setOnClickListener(this);
    sharePhotoButton.setOnClickListener(this);
    deleteButton.setOnClickListener(this);
    moreAppButton.setOnClickListener(this);
    rateUsButton.setOnClickListener(this);
  }
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.imgHome:
        shareIntent = new Intent(activity, DashboardActivity.class);
        // CLEAR_TOP reuses a DashboardActivity already in the back stack and finishes the
        // activities above it, this one included.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(shareIntent);
        break;

      case R.id.btnSharePhoto:
        String translate =
            "*\u092e\u091c\u0947\u0926\u093e\u0930* *\u092b\u093c\u094b\u091f\u094b* *\u092c\u0928\u093e\u0928\u0947* *\u0915\u0947* *\u0932\u093f\u090f* *\u090f\u092a* *\u0915\u094b* *\u0921\u093e\u0909\u0928\u0932\u094b\u0921* *\u0915\u0930\u0947...* *#"
                + getResources().getString(R.string.app_name)
                + "*\n\n*\u0907\u0938* *\u090f\u092a* *\u0928\u0947* *\u092a\u0942\u0930\u093e* *\u092d\u093e\u0930\u0924* *\u0926\u0947\u0936* *\u092e\u0947\u0902* *\u0927\u0942\u092e* *\u092e\u091a\u093e\u0908* *\u0939\u0948\u0964*\n\n*\u0905\u092d\u0940* *\u0921\u093e\u0909\u0928\u0932\u094b\u0921* *\u0915\u0930\u0947*\n\nhttps://play.google.com/store/apps/details?id="
                + this.getPackageName();
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        shareIntent.putExtra(Intent.EXTRA_TEXT, translate);
        startActivity(Intent.createChooser(shareIntent, "Share to"));
        break;

      case R.id.btnDelete:
        File file = new File(imagePath);

        // A missing file is skipped. The scan, toast and navigation below run whether or not
        // delete() returned true.
        if (file.exists()) {
          file.delete();
        }

        // The scan request for the now-absent path lets the media store drop its entry.
        sendBroadcast(
            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        Toast.makeText(activity, "File Delete Successfully", Toast.LENGTH_SHORT).show();

        shareIntent = new Intent(activity, DashboardActivity.class);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(shareIntent);
        break;

      case R.id.btnMoreApp:
        shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getResources().getString(R.string.strMoreApp)));
        startActivity(shareIntent);
        break;

      case R.id.btnRateUs:
        shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        startActivity(shareIntent);
        break;

      default:
        // Clicks from any other view are ignored.
        return;
    }

  }
}
