/*
 * Shared helpers and process-wide state for the app's screens. Static fields carry bitmaps, the
 * current EditorType and request codes between activities. They also hold a single progress
 * dialog, loading dialog, no-internet dialog and network receiver, each replaced when its show
 * method runs again. The dialog helpers build full-screen, non-cancellable ProgressDialogs or
 * AlertDialogs from layouts. The no-internet dialog is shown and hidden by a connectivity receiver
 * that is later removed with unregisterNetworkReceiver. Other helpers read a Firebase node, set up
 * the toolbar, convert dp to pixels, hide the keyboard and build folder paths on external storage.
 */
package app.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.editor.common.ApiService;
import app.util.common.helpers.PolygonSplitter;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.obbetra.Activity.SplashActivity;
import com.obbetra.Common.AppController;
import com.obbetra.R;

import java.io.File;

public class AppUtils {
    public Activity activity;
    /**
     * Kept separate from loadingDialog, so dismissing one does not close the other.
     */
    public static ProgressDialog progressDialog;
    public static ProgressDialog loadingDialog;
    public static AlertDialog noInternetDialog;
    public static BroadcastReceiver networkReceiver;

    public static EditorType editorType;
    public static String scrapBookExtra = "scrap_book";
    /**
     * Kept apart from the REQUEST_ codes below, which run from 1 to 12.
     */
    public static int exitRequestCode = 13;

    public static Bitmap backgroundBitmap;
    public static Bitmap photoBitmap;
    public static Bitmap iconBitmap;
    public static Bitmap erasedBitmap;
    public static Bitmap resultBitmap;
    public static Bitmap previewBitmap;
    public static Bitmap collageBitmap;
    public static Bitmap smoothedBitmap;

    public static String imageSearchUrl;
    public static String mediaPath;

    public static String adUnitId;
    public static String nativeAdUnitId;

    public static ApiService apiService;

    public static int blurProgress;

    public static int REQUEST_BACKGROUND = 1;
    public static int REQUEST_IMAGE_SEARCH = 2;
    public static int REQUEST_BLUR = 3;
    public static int REQUEST_CUT_OUT = 4;
    public static int REQUEST_GALLERY = 5;
    public static int REQUEST_CAMERA = 6;
    public static int REQUEST_SMOOTHEN = 7;
    public static int REQUEST_TEXT = 8;
    public static int REQUEST_IMAGE_VIEWER = 9;
    public static int REQUEST_STICKER = 10;
    public static int REQUEST_GALLERY_CUT = 11;
    public static int REQUEST_CELEBRITY = 12;

    /**
     * Built once, when the class is first loaded, from the Play Store details address and this
     * app's package name, so AppController.instance must already exist by then.
     */
    public static String storeUrl = PolygonSplitter.buildName("https://play.google.com/store/apps/details?id=")
            .append(AppController.instance.getPackageName())
            .toString();

    public AppUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Walks the CutMe/mainFolder/subFolder node, passing each child to onItemLoaded and then
     * calling onSuccess. A failed read gets no listener call: it closes the progress dialog and
     * tells the user.
     */
    public static void fetchCutMeData(Activity activity, String mainFolder, String subFolder, DataLoadListener dataLoadListener) {
        try {
            AppUtils appUtils = new AppUtils(activity);
            FirebaseDatabase db = FirebaseDatabase.getInstance();

            // A single read: the listener fires once and is then removed, so later changes to the
            // node are not delivered.
            db.getReference("CutMe").child(mainFolder).child(subFolder).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    // Children are passed in the order the snapshot gives them; an empty node goes
                    // straight to onSuccess.
                    for (DataSnapshot dSnapshot : snapshot.getChildren()) {
                        dataLoadListener.onItemLoaded(dSnapshot);
                    }
                    dataLoadListener.onSuccess();
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    // Only the progress dialog is closed here, not the loading dialog.
                    dismissProgressDialog();
                    Toast.makeText(activity, "Some problems occur from Server side. Please try again later.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setupToolbar(Activity activity, String title) {
        final Toolbar toolbar = (androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar);
        final ImageView imgBack = (ImageView) activity.findViewById(R.id.imgBackToolbar);
        final TextView tvTitleToolbar = (TextView) activity.findViewById(R.id.tvTitleToolbar);
        // The title is parsed as HTML, so any markup in it is rendered rather than shown as text.
        tvTitleToolbar.setText(Html.fromHtml(title));
        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * Titles the picker with the opened album's name, escaped so it shows as it is.
     */
    public static void onAlbumOpened(Activity activity, String albumName) {
        // For example, "A&B" becomes "A&amp;B", which setupToolbar renders back as A&B.
        setupToolbar(activity, android.text.TextUtils.htmlEncode(albumName));
    }

    /**
     * Uses the system display density, and the cast truncates: 10 dp at a density of 2.625 gives
     * 26.25, returned as 26.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            //Find the currently focused view, so we can grab the correct window token from it.
            View view = activity.getCurrentFocus();

            //If no view currently has focus, create a new one, just so we can grab a window token from it
            if (view == null) {
                view = new View(activity);
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any progress dialog still showing is dismissed first, so this helper keeps only one open at
     * a time.
     */
    public static void showProgressDialog(Activity activity) {
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            progressDialog = new ProgressDialog(activity, R.style.MyProgressDialog) {
                @Override
                public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    setContentView(R.layout.layout_progress_dialog);
                    // The window size is set after setContentView, so the custom layout covers the
                    // whole screen.
                    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            };
            // Not cancellable, so it stays until dismissProgressDialog or a replacement closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissProgressDialog() {
        try {
            // If no dialog was ever created, the resulting exception is caught and printed instead
            // of reaching the caller.
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the no-internet dialog without showing it. It then registers a receiver that shows
     * the dialog when connectivity is lost and hides it when a connected network returns. Each
     * call replaces both static fields, so unregisterNetworkReceiver can remove only the receiver
     * from the latest call.
     */
    public static void showNoInternetDialog(final Activity activity) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_no_internet, null);
            builder.setView(dialogView);
            builder.setCancelable(false);
            noInternetDialog = builder.create();
            noInternetDialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
            noInternetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    ConnectivityManager manager = (ConnectivityManager)
                            activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
                    if (activeNetwork != null && activeNetwork.isConnected()) {
                        boolean isWifiConn = false;
                        boolean isMobileConn = false;
                        if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI && activeNetwork.getState() != NetworkInfo.State.CONNECTING)
                            isWifiConn = activeNetwork.getState() == NetworkInfo.State.CONNECTED;
                        if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE && activeNetwork.getState() != NetworkInfo.State.CONNECTING)
                            isMobileConn = activeNetwork.getState() == NetworkInfo.State.CONNECTED;
                        // Only a network in the CONNECTED state dismisses the dialog; an active
                        // network in any other state leaves it as it is.
                        if (activeNetwork.getState() != NetworkInfo.State.CONNECTED) {

                        } else {
                            if (noInternetDialog.isShowing()) {
                                noInternetDialog.dismiss();
                                // On the splash screen, the activity is finished and started again
                                // with its own intent, so it starts over once the connection is
                                // back.
                                if (activity.getClass() == SplashActivity.class) {
                                    activity.finish();
                                    activity.startActivity(activity.getIntent());
                                }
                            }
                        }
                    } else {
                        // With no active network, or one that is not connected, the dialog is
                        // shown unless it is already up.
                        if (!noInternetDialog.isShowing())
                            noInternetDialog.show();
                    }
                }
            };
            activity.registerReceiver(networkReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the receiver stored by the latest showNoInternetDialog. A second call finds it
     * already unregistered, and the resulting exception is caught and printed.
     */
    public static void unregisterNetworkReceiver(Activity activity) {
        try {
            if (networkReceiver != null) activity.unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the given layout into an AlertDialog with a transparent background and shows it. It
     * then passes the dialog to the listener, which looks up and wires the views and is
     * responsible for dismissing it.
     */
    public static void showCustomDialog(Activity activity, int layout, boolean cancellable, DialogShownListener dialogShownListener) {
        try {
            AppUtils appUtils = new AppUtils(activity);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            View dialogView = inflater.inflate(layout, null);
            builder.setView(dialogView);
            builder.setCancelable(cancellable);
            AlertDialog dialog = builder.create();
            dialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
            // Called after show(), so the dialog's content views already exist when the listener
            // looks them up.
            dialogShownListener.onShown(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same full-screen, non-cancellable dialog as showProgressDialog, but keeps it in
     * loadingDialog; AdHelper opens and closes it around ad loads.
     */
    public static void showLoadingDialog(Activity activity) {
        try {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            loadingDialog = new ProgressDialog(activity, R.style.MyProgressDialog) {
                @Override
                public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    setContentView(R.layout.layout_progress_dialog);
                    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            };
            loadingDialog.setCancelable(false);
            loadingDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissLoadingDialog() {
        try {
            loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns the app's folder on external storage, creating it when missing.
    public static String getAppFolderPath(String folder) {
        // For the folder "Saved", this yields <external storage>/<app_name>/Saved/ with a trailing
        // separator, so callers can append a file name directly.
        StringBuilder path = new StringBuilder();
        path.append(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator);
        path.append(AppController.instance.getResources().getString(R.string.app_name) + File.separator);
        path.append(folder + File.separator);
        File dir = new File(path.toString());
        // mkdirs creates the app folder and the sub-folder together when neither exists.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path.toString();
    }

    /**
     * onItemLoaded runs once per child, then onSuccess runs once; neither is called when the read
     * is cancelled.
     */
    public interface DataLoadListener {
        public void onItemLoaded(DataSnapshot dataSnapshot);

        public void onSuccess();
    }

    public interface DialogShownListener {
        public void onShown(AlertDialog dialog);
    }
}
