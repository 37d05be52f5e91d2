/*
 * Drives the splash screen under Robolectric and checks its start-up effects and the screens and
 * dialogs it leads to. Each test starts from a splash set up in startSplash. System.out is
 * redirected to a buffer first, so the splash's printed lines can be checked. The main looper is
 * then idled, so posted work, including the remote ad id read, has already run. The tests read
 * shared static state in AppController and AppUtils: the ad ids, the preferences and the two
 * dialogs. Results of started screens are handed back by hand through receiveResult, and
 * connectivity changes are sent as real broadcasts.
 */
package com.obbetra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.messaging.FirebaseMessaging;
import com.obbetra.Activity.ExitActivity;
import com.obbetra.Activity.GetStartActivity;
import com.obbetra.Activity.SplashActivity;
import com.obbetra.Common.AppController;

import app.ads.AppUtils;
import app.ads.RemoteAdConfigListener;

/** The splash, the exit screen, the no-internet dialog and the splash's remote ad ids. */
@RunWith(RobolectricTestRunner.class)
public class SplashJobsTest {
    /**
     * Kept so the real output can be put back after each test, since setOut changes it for the
     * whole process.
     */
    private final PrintStream stdout = System.out;
    /**
     * Collects what the splash prints; the channel and subscription test looks for its lines here.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private ActivityController<SplashActivity> splashController;
    private SplashActivity splash;

    @Before
    public void startSplash() {
        // Redirected before setup, so lines printed during creation are caught; autoflush puts
        // them in the buffer at once.
        System.setOut(new PrintStream(log, true));
        splashController = Robolectric.buildActivity(SplashActivity.class).setup();
        splash = splashController.get();
        // Runs the posted work, including the remote ad id read that the ad id tests depend on.
        TestSupport.idle();
        // Leaves only what the test's own steps start (setup started the permission request).
        shadowOf(splash).clearNextStartedActivities();
    }

    @After
    public void restoreOut() {
        System.setOut(stdout);
    }

    @Test
    public void splashAsksStorageCreatesChannelAndSubscribes() {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"}, request.requestedPermissions);
        assertNotNull(splash.getSystemService(NotificationManager.class).getNotificationChannel("fcm_default_channel"));
        assertTrue(FirebaseMessaging.getInstance().topics.contains("CUTME"));
        assertTrue(log.toString().contains("FFF...yesss"));
        assertTrue(log.toString().contains("token...received"));
    }

    @Test
    public void splashStoresTheRemoteAdIds() {
        assertEquals("remote-interstitial", AppController.adUnitId);
        assertEquals("remote-native", AppController.nativeAdUnitId);
        // The remote ids are also stored in the preferences under these keys, and the fallback
        // test reads them back from there.
        assertEquals("remote-interstitial", AppController.preferences.getString("AdmobInterstitial", null));
        assertEquals("remote-native", AppController.preferences.getString("AdmobNative", null));
    }

    @Test
    public void failedRemoteReadFallsBackToStoredIds() {
        // Set to a different value first, so the assertion proves onCancelled replaced it rather
        // than left it alone.
        AppController.adUnitId = "other";
        // onCancelled is called directly, with an error built from an exception, as a failed read
        // would deliver it.
        new RemoteAdConfigListener().onCancelled(DatabaseError.fromException(new IOException("unreadable")));
        assertEquals("remote-interstitial", AppController.adUnitId);
        assertEquals("remote-native", AppController.nativeAdUnitId);
    }

    @Test
    public void getStartShowsInterstitialAndOpensGetStart() {
        splash.findViewById(R.id.btnGetStart).performClick();
        // The loading dialog shows at once on the click and is gone once the posted work has run.
        // GetStartActivity must then be the next screen started.
        assertTrue(AppUtils.loadingDialog.isShowing());
        TestSupport.idle();
        assertFalse(AppUtils.loadingDialog.isShowing());
        TestSupport.startNext(splash, GetStartActivity.class);
    }

    @Test
    public void backOpensExitWhoseYesClosesSplash() {
        splash.onBackPressed();
        // The exit screen is started for a result, and its request code is checked against
        // AppUtils.exitRequestCode.
        ShadowActivity.IntentForResult started = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(ExitActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(AppUtils.exitRequestCode, started.requestCode);

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, started.intent).setup().get();
        exit.findViewById(R.id.btnYes).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        // Robolectric does not route the result back by itself, so receiveResult delivers it. With
        // RESULT_OK the splash finishes.
        shadowOf(splash).receiveResult(started.intent, shadowOf(exit).getResultCode(), shadowOf(exit).getResultIntent());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void exitNoClosesOnlyTheExitScreen() {
        splash.onBackPressed();
        ShadowActivity.IntentForResult started = shadowOf(splash).getNextStartedActivityForResult();
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, started.intent).setup().get();
        exit.findViewById(R.id.btnNo).performClick();
        // No does not finish the exit screen at once: the finish comes from posted work and is
        // seen only after idle. The result stays RESULT_CANCELED and the splash keeps running.
        assertFalse(exit.isFinishing());
        TestSupport.idle();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());
        shadowOf(splash).receiveResult(started.intent, shadowOf(exit).getResultCode(), shadowOf(exit).getResultIntent());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void lostNetworkShowsDialogAndItsReturnRestartsSplash() {
        ConnectivityManager manager = (ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the broadcast makes the splash show the no-internet dialog.
        shadowOf(manager).setActiveNetworkInfo(null);
        sendConnectivityChange();
        assertTrue(AppUtils.noInternetDialog.isShowing());

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // A connected Wi-Fi network closes the dialog, and the splash finishes and starts a new
        // SplashActivity, which is taken from the queue below.
        shadowOf(manager).setActiveNetworkInfo(wifi);
        sendConnectivityChange();
        assertFalse(AppUtils.noInternetDialog.isShowing());
        assertTrue(splash.isFinishing());
        Intent restart = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());

        // The new splash is created before the old one is destroyed; its own receiver answers after.
        SplashActivity restarted = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
        // The next loss and return are sent only after the old splash has gone through pause, stop
        // and destroy. The restarted splash must then show the dialog and finish itself in the
        // same way.
        splashController.pause().stop().destroy();
        shadowOf(manager).setActiveNetworkInfo(null);
        sendConnectivityChange();
        assertTrue(AppUtils.noInternetDialog.isShowing());
        shadowOf(manager).setActiveNetworkInfo(wifi);
        sendConnectivityChange();
        assertTrue(restarted.isFinishing());
    }

    @Test
    public void networkWithoutDialogLeavesSplashRunning() {
        // The network is present and no dialog is showing, so the broadcast must change nothing: a
        // restart only follows a shown dialog.
        sendConnectivityChange();
        assertFalse(AppUtils.noInternetDialog.isShowing());
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    private void sendConnectivityChange() {
        // Sent to the application so every registered receiver gets it; idling the main looper
        // delivers it before the caller's assertions.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.idle();
    }
}
