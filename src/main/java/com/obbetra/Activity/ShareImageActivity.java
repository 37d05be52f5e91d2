/*
 * Shows the image whose path is in the static imagePath field and gives the user five actions on
 * it. onCreate loads the image with Glide, with a launcher-icon placeholder and a loading GIF as
 * thumbnail. It then asks Google Play for an in-app review and routes every button to onClick.
 * onClick either returns to DashboardActivity, shares the file through a FileProvider URI, deletes
 * it, or opens store pages. imagePath must be set before this screen is created, because loading,
 * sharing and deleting all read it.
 */
package com.obbetra.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import app.ads.AdHelper;
import app.ads.AppUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.obbetra.R;

import java.io.File;

public class ShareImageActivity extends AppCompatActivity implements View.OnClickListener {

  public ImageView homeImageView;
  public ImageView photoImageView;
  public Button sharePhotoButton,deleteButton,moreAppButton,rateUsButton;

  /**
   * Static, so it must be assigned before startActivity; new File(imagePath) in share and delete
   * throws NullPointerException if it is still null.
   */
  public static String imagePath;
  public Activity activity;
  /**
   * Reused by every click branch, not only sharing; each branch overwrites it before use.
   */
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

    // The placeholder shows until the request starts, and the loading GIF set on the next line is
    // loaded alongside as a thumbnail until the full image replaces it.
    RequestBuilder requestBuilder = Glide.with(activity).load(imagePath).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher));
    requestBuilder.thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif));
    // into() starts the load, so the thumbnail has to be attached before this call.
    requestBuilder.into(photoImageView);

    // Request the in-app review info, then launch the review flow when it is available
    Context context = activity;
    ReviewManager manager = ReviewManagerFactory.create(context);
    Task<ReviewInfo> request = manager.requestReviewFlow();
    // A failed request is ignored; only a successful one leads to launchReviewFlow, and Play
    // itself may still decide not to show the dialog.
    OnCompleteListener<ReviewInfo> onRequestComplete = task -> {
      if (task.isSuccessful()) {
        ReviewInfo reviewInfo = task.getResult();
        Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
        OnCompleteListener<Void> onFlowComplete = message -> {
          // Nothing to do once the review flow has finished.
        };
        flow.addOnCompleteListener(TaskExecutors.MAIN_THREAD, onFlowComplete);
      }
    };
    // The callback is delivered on the main thread, so launchReviewFlow is called from there.
    request.addOnCompleteListener(TaskExecutors.MAIN_THREAD, onRequestComplete);

    // All five views share this activity as listener, and onClick tells them apart by view id.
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
        // With CLEAR_TOP, an existing DashboardActivity in the task is brought forward and the
        // activities above it, this one included, are finished.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(shareIntent);
        break;

      case R.id.btnSharePhoto:
        // The share text is a fixed Hindi message with the app name inserted as a hashtag,
        // followed by the Play Store link built from this package name.
        String translate =
            "*\u092e\u091c\u0947\u0926\u093e\u0930* *\u092b\u093c\u094b\u091f\u094b* *\u092c\u0928\u093e\u0928\u0947* *\u0915\u0947* *\u0932\u093f\u090f* *\u090f\u092a* *\u0915\u094b* *\u0921\u093e\u0909\u0928\u0932\u094b\u0921* *\u0915\u0930\u0947...* *#"
                + getResources().getString(R.string.app_name)
                + "*\n\n*\u0907\u0938* *\u090f\u092a* *\u0928\u0947* *\u092a\u0942\u0930\u093e* *\u092d\u093e\u0930\u0924* *\u0926\u0947\u0936* *\u092e\u0947\u0902* *\u0927\u0942\u092e* *\u092e\u091a\u093e\u0908* *\u0939\u0948\u0964*\n\n*\u0905\u092d\u0940* *\u0921\u093e\u0909\u0928\u0932\u094b\u0921* *\u0915\u0930\u0947*\n\nhttps://play.google.com/store/apps/details?id="
                + this.getPackageName();
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI put in
        // EXTRA_STREAM below; without it the target could not open the image.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Shared through the app's FileProvider, since another app may not open a file:// URI.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, getPackageName() + ".contentprovider", new File(imagePath)));
        shareIntent.putExtra(Intent.EXTRA_TEXT, translate);
        // The chooser lets the user pick the target app each time, titled "Share to".
        startActivity(Intent.createChooser(shareIntent, "Share to"));
        break;

      case R.id.btnDelete:
        File file = new File(imagePath);

        // A missing file is skipped. A file that stays is reported, and the screen stays.
        if (file.exists() && !file.delete()) {
          Toast.makeText(activity, "File could not be deleted", Toast.LENGTH_SHORT).show();
          break;
        }

        // The scan broadcast makes the media store drop its entry for the deleted file, so
        // galleries stop listing it; it also runs when the file was already missing.
        sendBroadcast(
            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        Toast.makeText(activity, "File Delete Successfully", Toast.LENGTH_SHORT).show();

        // After a delete the screen leaves for the dashboard, since there is no image left to
        // show.
        shareIntent = new Intent(activity, DashboardActivity.class);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(shareIntent);
        break;

      case R.id.btnMoreApp:
        // The target address comes from the strMoreApp string resource.
        shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getResources().getString(R.string.strMoreApp)));
        startActivity(shareIntent);
        break;

      case R.id.btnRateUs:
        // The market: scheme opens the store app on this package; if no app handles it, the caught
        // ActivityNotFoundException becomes a toast.
        shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
          startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
          Toast.makeText(activity, "No app store found", Toast.LENGTH_SHORT).show();
        }
        break;

      default:
        // Clicks from any other view are ignored.
        return;
    }

  }
}
