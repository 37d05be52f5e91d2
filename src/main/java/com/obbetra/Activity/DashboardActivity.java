/*
 * Home screen that routes to the editor features, runs a navigation drawer with share, rate and
 * privacy-policy entries, and checks for a flexible in-app update. Each feature tile sets the
 * static AppUtils.editorType just before opening its screen, so the mode travels through shared
 * state. Only the scrapbook flag goes in the Intent. Feature navigation and back-press finishing
 * wait for AdHelper's onClosed callback. The update manager and its install listener are tied to
 * the activity's lifetime, and the update flow's outcome comes back through onActivityResult under
 * APP_UPDATE_REQUEST_CODE.
 */
package com.obbetra.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.editor.listeners.InstallStateListener;
import app.ads.AdHelper;
import app.ads.AppUtils;
import app.ads.EditorType;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.gms.tasks.Task;
import com.obbetra.R;

import java.io.File;
import java.io.FileOutputStream;

public class DashboardActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {

    public Activity activity;
    /**
     * Only startUpdateFlowForResult uses this code here, and onActivityResult filters results on
     * it.
     */
    private static final int APP_UPDATE_REQUEST_CODE = 27;
    public AppUpdateManager appUpdateManager;

    public InstallStateUpdatedListener installStateListener;

    public ActionBarDrawerToggle drawerToggle;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public LinearLayout backgroundEraserLayout;
    public LinearLayout photoCollageLayout;
    public LinearLayout photoWithCelebritiesLayout;
    public LinearLayout multiplePhotoMixerLayout;
    public Button myCreationButton;
    public Intent launchIntent;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_dashboard);
        activity = this;
        AdHelper.loadNativeAd(DashboardActivity.this);

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // getSupportActionBar() is non-null only because the toolbar was installed on the line
            // before.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            drawerLayout = findViewById(R.id.drawer_layout);
            navigationView = (NavigationView) findViewById(R.id.nav_view);

            // Ties the drawer to the toolbar's home icon, so tapping the icon opens or closes it.
            // The two strings are the accessibility descriptions for those actions.
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                    toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

            drawerLayout.addDrawerListener(drawerToggle);
            // Called after the listener is added, so the icon matches the drawer's current open or
            // closed state.
            drawerToggle.syncState();

            navigationView.setNavigationItemSelectedListener(this);
            backgroundEraserLayout = findViewById(R.id.llBackgroundEraser);
            photoCollageLayout = findViewById(R.id.llPhotoCollage);
            photoWithCelebritiesLayout = findViewById(R.id.llPhotoWithCelebrities);
            multiplePhotoMixerLayout = findViewById(R.id.llMultiplePhotoMixer);
            myCreationButton = findViewById(R.id.btnMyCreation);

            appUpdateManager = AppUpdateManagerFactory.create(activity);
            installStateListener = new InstallStateListener(this);
            // Registered before update info is requested so progress from a flexible download is
            // reported. onDestroy unregisters it.
            appUpdateManager.registerListener(installStateListener);

            // The request is asynchronous, and only a success listener is attached. If the request
            // fails, nothing is shown or logged.
            Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

            // Offer a flexible in-app update when one is available
            appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
                // Both conditions must hold to start the flow. For example, an update that allows
                // only the immediate type falls through to the install-status check.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {

                    try {
                        // The user's choice comes back later in onActivityResult with request code
                        // 27.
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                AppUpdateType.FLEXIBLE,
                                activity,
                                APP_UPDATE_REQUEST_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        // The error is only logged, and no retry is made.
                        e.printStackTrace();
                    }

                } else if (appUpdateInfo.installStatus()
                        == InstallStatus.DOWNLOADED) {
                    // This case covers a flexible update that finished downloading but is not yet
                    // installed. This branch only shows a toast.
                    Toast.makeText(activity, "New app is ready!", Toast.LENGTH_SHORT).show();

                } else {
                    Log.e("TAG", "checkForAppUpdateAvailability: something else");
                }
            });
            // Click listeners are attached last. onClick tells the five views apart by id.
            backgroundEraserLayout.setOnClickListener(this);
            photoCollageLayout.setOnClickListener(this);
            photoWithCelebritiesLayout.setOnClickListener(this);
            multiplePhotoMixerLayout.setOnClickListener(this);
            myCreationButton.setOnClickListener(this);
        }

        @Override
        public boolean onNavigationItemSelected (MenuItem item){
            // Dispatches on the menu item id. Every branch falls through to the drawer close at
            // the end, and returning true marks the item as handled.
            int id = item.getItemId();

            if (id == R.id.navHome) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else if (id == R.id.navInviteFriend) {

                // The launcher icon is re-encoded as a JPEG at quality 100 into shareimage.jpg in
                // the external cache dir. Each share overwrites the file from the previous one.
                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                String extr = getExternalCacheDir() + "/" + "shareimage" + ".jpg";
                File f = new File(extr);
                // try-with-resources closes the stream even when compress or flush throws. The
                // exception is printed, and the share intent is still built.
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
                // Grants the receiving app read access to the content URI. Without it, that app
                // could not open the stream.
                launchIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                launchIntent.putExtra(Intent.EXTRA_STREAM, path);
                // The store link goes as text next to the image.
                launchIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.storeUrl);
                launchIntent.setType("image/*");
                // A chooser is used, so the user picks the target app every time.
                startActivity(Intent.createChooser(launchIntent, "Share with"));

            } else if (id == R.id.navRateUs) {
                launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                try {
                    startActivity(launchIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "No app store found", Toast.LENGTH_SHORT).show();
                }
            } else if (id == R.id.navPrivacyPolicy) {
                // The page title and URL are passed as extras under the keys "title" and "link".
                launchIntent = new Intent(activity, WebViewActivity.class);
                launchIntent.putExtra("title", "Privacy Policy");
                launchIntent.putExtra("link", getResources().getString(R.string.strPrivacyLink));
                startActivity(launchIntent);
            }

            // Runs for every item, including navHome, which has already closed the drawer.
            drawerLayout.closeDrawer(GravityCompat.START);
            return true;
        }

        @Override
        public void onActivityResult ( int requestCode, int resultCode, Intent data){
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == APP_UPDATE_REQUEST_CODE) {
                // Any result except RESULT_OK counts as a failure. For example, a user declining
                // the update returns RESULT_CANCELED and sees this toast.
                if (resultCode != RESULT_OK) {
                    Toast.makeText(activity, "App download failed", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onBackPressed () {
            // super.onBackPressed() is not called, so the screen closes only through finish() in
            // the ad callback.
            AdHelper.showInterstitial(activity, new AdHelper.AdClosedListener() {
                @Override
                public void onClosed() {
                    finish();
                }
            });
        }

        @Override
        public void onClick (View v){
            // Each case wraps its navigation in showInterstitial, so the next screen opens only
            // after onClosed.
            switch (v.getId()) {
                case R.id.btnMyCreation:
                    AdHelper.showInterstitial(activity, new AdHelper.AdClosedListener() {
                        @Override
                        public void onClosed() {
                            launchIntent = new Intent(activity, MyCreationActivity.class);
                            startActivity(launchIntent);
                        }
                    });
                    break;
                case R.id.llBackgroundEraser:
                    AdHelper.showInterstitial(activity, new AdHelper.AdClosedListener() {
                        @Override
                        public void onClosed() {
                            // The editor type is set before startActivity, so the value is already
                            // in place when the next screen starts.
                            AppUtils.editorType = EditorType.BACKGROUND_ERASER;
                            launchIntent = new Intent(activity, ImageSelectorActivity.class);
                            startActivity(launchIntent);
                        }
                    });
                    break;
                case R.id.llMultiplePhotoMixer:
                    AdHelper.showInterstitial(activity, new AdHelper.AdClosedListener() {
                        @Override
                        public void onClosed() {
                            // The mixer and collage entries open the same screen with the same
                            // editor type. They differ only in the boolean extra under
                            // AppUtils.scrapBookExtra: true here, false for collage.
                            AppUtils.editorType = EditorType.PHOTO_COLLAGE;
                            launchIntent = new Intent(activity, SelectImageActivity.class);
                            launchIntent.putExtra(AppUtils.scrapBookExtra, true);
                            startActivity(launchIntent);
                        }
                    });
                    break;
                case R.id.llPhotoCollage:
                    AdHelper.showInterstitial(activity, new AdHelper.AdClosedListener() {
                        @Override
                        public void onClosed() {
                            AppUtils.editorType = EditorType.PHOTO_COLLAGE;
                            launchIntent = new Intent(activity, SelectImageActivity.class);
                            // false is the default mode; the mixer case above passes true.
                            launchIntent.putExtra(AppUtils.scrapBookExtra, false);
                            startActivity(launchIntent);
                        }
                    });
                    break;
                case R.id.llPhotoWithCelebrities:
                    AdHelper.showInterstitial(activity, new AdHelper.AdClosedListener() {
                        @Override
                        public void onClosed() {
                            // Opens the same selector as the background eraser. The two paths
                            // differ only in this editor type.
                            AppUtils.editorType = EditorType.PHOTO_WITH_CELEBRITY;
                            launchIntent = new Intent(activity, ImageSelectorActivity.class);
                            startActivity(launchIntent);
                        }
                    });
                    break;
            }
        }

        @Override
        public void onDestroy () {
            super.onDestroy();
            // The manager is null only if onCreate never reached its creation.
            if (appUpdateManager != null) {
                // Pairs with the registration in onCreate, so the install listener keeps reporting
                // a download while the screen is stopped and stops once it is gone.
                appUpdateManager.unregisterListener(installStateListener);
            }
        }
    }
