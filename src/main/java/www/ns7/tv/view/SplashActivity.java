/*
 * Runs the launch screen. It logs the signing-key hashes and a first-launch flag, starts a version
 * check through the shared AppDataManager when the network is up, and plays a bundled video whose
 * end normally opens MainActivity. The version checker lives in a field of the data-manager
 * singleton, so onCreate and onDestroy both release and clear it, and only the newest checker is
 * held. The fields updateAvailable, updateMode and storeUrl drive two paths: onStart shows a
 * forced or optional Play Store dialog, and the completion listener holds the screen instead of
 * moving on. Leaving this screen for MainActivity always goes through openMainAndFinish.
 */
package www.ns7.tv.view;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.VideoView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.news.request.VersionChecker;
import app.ui.BaseActivity;
import app.ui.VersionCheckCallback;
import app.util.AppUtils;
import app.util.PrefsCache;

import www.ns7.tv.R;
import www.ns7.tv.controller.AppDataManager;

/**
 * Splash screen: plays the logo video, starts a version check when online, and moves on to
 * MainActivity when the video ends. If updateAvailable is true at that point, completion only
 * records pendingFinish and stays here.
 */
public class SplashActivity extends BaseActivity {

    /**
     * The dialog now showing, if any. dismissDialog closes and clears it, so onStart never stacks
     * a second dialog on top of an old one.
     */
    public AlertDialog updateDialog = null;
    /**
     * Link opened by the Update button. updateClickListener falls back to the web store page when
     * no app can open it.
     */
    public String storeUrl;
    /**
     * Chooses the dialog in onStart: 1 gives the forced one, and any other value gives the
     * optional one.
     */
    public int updateMode;
    public VideoView logoVideo;
    public static final String TAG = SplashActivity.class.getSimpleName();
    public boolean pendingFinish;
    /**
     * Read when the video ends and on every onStart. While it is false, the splash moves on by
     * itself once playback completes.
     */
    public boolean updateAvailable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Must run before PrefsCache.instance is read below.
        PrefsCache.init(getApplicationContext());

        try {
            // For each signing certificate of the package, logs the Base64 text of its SHA digest.
            // A missing package or digest algorithm is caught and startup continues.
            PackageInfo info = getPackageManager().getPackageInfo(
                    "www.ns7.tv",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }


        Log.e(TAG, " IS_ALREADY_LAUNCH===>"
                + PrefsCache.instance.prefs.getBoolean("is_already_launch", false));

        // Offline, no version check is started.
        if (AppUtils.isNetworkAvailable(this)) {
            AppDataManager manager = AppDataManager.getInstance();
            VersionCheckCallback callback = new VersionCheckCallback(this);
            VersionChecker versionControlManager = manager.mVersionControlManager;
            // A checker left from an earlier launch is released before it is replaced, so the
            // singleton holds only the newest one.
            if (versionControlManager != null) {
                versionControlManager.release();
                manager.mVersionControlManager = null;
            }
            (manager.mVersionControlManager = new VersionChecker(callback)).checkVersion();
        }

        try {
            logoVideo = (VideoView) findViewById(R.id.logo_video);
            // Points the view at the raw video bundled in this app's own package.
            Uri video = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.splash_video);
            logoVideo.setVideoURI(video);
            // Draws the video surface above the window, so the layout does not cover it.
            logoVideo.setZOrderOnTop(true);

            logoVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {


                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The view is shown and playback starts only once the media is prepared.
                    logoVideo.setVisibility(View.VISIBLE);
                    logoVideo.start();

                }
            });

            logoVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    if (!updateAvailable) {
                        openMainAndFinish(SplashActivity.this);
                    } else {
                        pendingFinish = true;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Matches the release in onCreate, so the singleton does not keep this screen's checker
        // after the screen is gone.
        AppDataManager manager = AppDataManager.getInstance();
        VersionChecker versionControlManager = manager.mVersionControlManager;
        if (versionControlManager != null) {
            versionControlManager.release();
            manager.mVersionControlManager = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, including a return from the store page.
        AppDataManager.getInstance().logPageName("SplashScreen");
    }

    /**
     * Does nothing when no dialog is open. Clearing the field means a second call also does
     * nothing.
     */
    public final void dismissDialog() {
        AlertDialog dialog = updateDialog;
        if (dialog != null) {
            dialog.dismiss();
            updateDialog = null;
        }
    }

    public DialogInterface.OnClickListener updateClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Opens storeUrl with whatever app handles it. When no activity can, the Play Store
            // web page for this package is opened instead.
            Uri marketUri = Uri.parse(storeUrl);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            try {
                startActivity(marketIntent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http"
                        + "://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        }
    };

    public final void showForcedUpdateDialog() {

        // Not cancelable, and the key listener consumes every key including Back, so the Update
        // button is the only way to close it. When the user comes back, onStart shows it again.
        updateDialog = new AlertDialog.Builder(this)
                .setTitle("New update available")
                .setMessage("Please update from Play Store")
                .setCancelable(false)
                .setPositiveButton("Update", updateClickListener)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent event) {
                        return true;
                    }
                })
                .setIcon(R.drawable.icon)
                .show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // On each return to the foreground after an update was found, any open dialog is replaced
        // with a fresh one for the current updateMode.
        if(updateAvailable) {
            dismissDialog();
            // Mode 1 shows the dialog that cannot be dismissed
            if (updateMode == 1) {
                showForcedUpdateDialog();
            } else {
                showOptionalUpdateDialog();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final void showOptionalUpdateDialog() {
        // Unlike the forced dialog, this one can be left two ways. Back dismisses it and stays on
        // the splash, while Cancel goes on to MainActivity.
        updateDialog = new AlertDialog.Builder(this)
                .setTitle("New update available")
                .setMessage("Please update from Play Store")
                .setPositiveButton("Update", updateClickListener)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Every key is consumed here, but only Back closes the dialog.
                        dismissOnBackKey(SplashActivity.this, dialog, keyCode);
                        return true;
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        openMainAndFinish(SplashActivity.this);
                    }
                })
                .setIcon(R.drawable.icon)
                .show();
    }

    /**
     * Dismisses the dialog only for the Back key code; other keys leave it open.
     */
    public static void dismissOnBackKey(SplashActivity activity, DialogInterface dialog, int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
        }
    }


    /**
     * Finishing after starting MainActivity removes the splash from the back stack, so Back from
     * the main screen does not return here.
     */
    public static void openMainAndFinish(SplashActivity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
