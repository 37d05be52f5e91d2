/*
 * Launch screen that fills shared configuration from native code and starts the app's background
 * services before the user moves on. onCreate copies four native strings into static fields and
 * builds the shared Retrofit client and ApiService proxy from one of them. It then reads remote ad
 * settings from Firebase, creates the notification channel, subscribes to the messaging topic and
 * fetches the instance ID. It also requests storage permissions. The Get Start button opens
 * GetStartActivity and an interstitial, a long press opens InAppPurchaseActivity, and Back opens
 * ExitActivity, whose RESULT_OK finishes this screen.
 */
package com.obbetra.Activity;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import app.editor.listeners.SplashTaskListener;
import app.editor.listeners.SplashTokenListener;
import app.ads.AppUtils;
import app.editor.common.ApiClient;
import app.editor.common.ApiService;
import app.ads.RemoteAdConfigListener;
import app.ads.AdHelper;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.obbetra.Common.AppController;
import com.obbetra.InAppPurchaseDemo.InAppPurchaseActivity;
import com.obbetra.R;

import com.google.gson.Gson;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

  /**
   * These are resolved in native-lib, which the static block loads when the class is initialised,
   * before any of them can be called.
   */
  public native String HostUrlFromJNI();
  public native String BackgroundRemoverUrlFromJNI();
  public native String PixaBayBaseUrlFromJNI();
  public native String PixaBayImageSearchUrlFromJNI();

  public Activity activity;
  public Button startButton;
  public Intent nextIntent;
  // The receiver this splash registered; AppUtils.networkReceiver may by then hold a newer splash's.
  public BroadcastReceiver networkReceiver;

  static {
    System.loadLibrary("native-lib");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    activity = this;
    // Shows the no-internet dialog while the network is down and restarts this screen once it is
    // back; the receiver is unregistered in onDestroy.
    AppUtils.showNoInternetDialog(activity);
    // Keeps the receiver that showNoInternetDialog just registered, so onDestroy unregisters this
    // instance's own one.
    networkReceiver = AppUtils.networkReceiver;

    // Each native string fills its field on its own line. The method names do not match
    // the fields they fill.
    AppController.adUnitId = HostUrlFromJNI();
    AppController.nativeAdUnitId = BackgroundRemoverUrlFromJNI();
    // The base URL has to be assigned before the Retrofit builder below reads it; Retrofit rejects
    // a base URL whose path does not end in "/".
    ApiClient.baseUrl = PixaBayBaseUrlFromJNI();
    AppUtils.imageSearchUrl = PixaBayImageSearchUrlFromJNI();

    // Build the shared Retrofit instance on first use
    // Its replies are handed to the main thread, where the search screen updates its views.
    if (ApiClient.retrofit == null) {
      ApiClient.retrofit = new Retrofit.Builder().baseUrl(ApiClient.baseUrl)
          .callbackExecutor(ContextCompat.getMainExecutor(getApplicationContext()))
          .addConverterFactory(GsonConverterFactory.create(new Gson())).build();
    }

    // Validate the service interface and create its proxy
    AppUtils.apiService = ApiClient.retrofit.create(ApiService.class);

    try {
      // Reads the "CutMe" node once; a thrown exception is only logged so the splash still
      // finishes setting up.
      FirebaseDatabase.getInstance().getReference("CutMe").addListenerForSingleValueEvent(new RemoteAdConfigListener());
    }catch (Exception e){
      e.printStackTrace();
    }

    // Notification channels exist only from Android O; creating the same channel id on later
    // launches does not add a second one.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Create channel to show notifications.
      NotificationManager notificationManager =
          getSystemService(NotificationManager.class);
      notificationManager.createNotificationChannel(new NotificationChannel("fcm_default_channel",
          "CUTME", NotificationManager.IMPORTANCE_LOW));
    }

    // Subscribe to the "CUTME" topic
    Task<Void> subscribeTask = FirebaseMessaging.getInstance().subscribeToTopic("CUTME");
    // The listeners get this activity and are called back on the main thread.
    subscribeTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new SplashTaskListener(this));

    Task<InstanceIdResult> instanceIdTask = FirebaseInstanceId.getInstance().getInstanceId();
    instanceIdTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new SplashTokenListener(this));


    startButton = (Button) findViewById(R.id.btnGetStart);

    String[] permissions = {
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    Permissions.Options options = new Permissions.Options();
    options.setSettingsDialogTitle("Warning!");
    options.setRationaleDialogTitle("Info");
    // Only onGranted is overridden and it is empty, so neither a grant nor a denial changes what
    // the splash does next.
    Permissions.check(activity, permissions, "storage permissions are required because...", options,
        new PermissionHandler() {
          @Override
          public void onGranted() {
          }
        });

    startButton.setOnClickListener(this);

    findViewById(R.id.view).setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        nextIntent = new Intent(activity, InAppPurchaseActivity.class);
        startActivity(nextIntent);
        // Returning false leaves the long press unconsumed.
        return false;
      }
    });
  }

  @Override public void onDestroy() {
    try {
      // Unregistering a receiver that is not registered throws IllegalArgumentException; it is
      // caught so super.onDestroy still runs.
      unregisterReceiver(networkReceiver);
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.onDestroy();
  }

  @Override public void onBackPressed() {
    // Back opens the exit screen instead of closing the app directly.
    nextIntent = new Intent(activity, ExitActivity.class);
    // AppUtils.exitRequestCode is the request code that onActivityResult must match.
    startActivityForResult(nextIntent, AppUtils.exitRequestCode);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK for this request closes the splash; cancelling the exit screen leaves it
    // open.
    if (resultCode == Activity.RESULT_OK && requestCode == AppUtils.exitRequestCode) {
      finish();
    }
  }

  @Override public void onClick(View view) {
    switch (view.getId()){
      case R.id.btnGetStart:
        nextIntent = new Intent(activity, GetStartActivity.class);
        startActivity(nextIntent);
        // The next screen is started before the ad call, and the empty callback adds nothing after
        // the ad step.
        AdHelper.showInterstitial(activity, () -> {

        });

      // Other view ids fall through with no action.
      break;
    }
  }
}
