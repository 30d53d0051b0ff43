/*
 * Handles version info on the splash screen. It stores the live TV value, picks the store URL, and
 * compares the server's version with the installed versionCode. A newer version shows the optional
 * or forced update dialog; otherwise the main screen opens if the splash has pendingFinish set.
 * Any exception is only logged, so the splash stays where it is.
 */
package app.ui;

import android.content.pm.PackageInfo;
import android.util.Log;

import app.news.request.VersionChecker;
import app.util.PrefsCache;
import www.ns7.tv.model.AppCommon;
import www.ns7.tv.view.SplashActivity;

public class VersionCheckCallback implements VersionChecker.VersionListener {
    public final SplashActivity activity;

    public VersionCheckCallback(SplashActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onVersionInfo(final AppCommon.VersionControlInfo versionControlInfo) {
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            int versionCode = pInfo.versionCode;

            Log.e(SplashActivity.TAG, " versionInfo : " + versionCode + ", " + versionControlInfo.getVersion() + ", status : " + versionControlInfo.getStatus());

            // The live stream id goes where the live audio screen reads it.
            PrefsCache.instance.putString("live_tv_url", versionControlInfo.getNews7LiveTvUrl());

            // Falls back to the Play Store details URL built from this package name when the
            // server gives no URL.
            if(versionControlInfo.getUrl() != null && !versionControlInfo.getUrl().isEmpty()) {
                activity.storeUrl = versionControlInfo.getUrl();
            }
            else {
                activity.storeUrl = "market://details?id=" + activity.getPackageName();
            }

            // The server version must be an integer string; otherwise parseInt throws and the rest
            // is skipped. Installed 12 with server "13" counts as an update.
            int latestVersionCode = Integer.parseInt(versionControlInfo.getVersion());

            Log.e(SplashActivity.TAG, "latestVersionCode: " + latestVersionCode);

            if(latestVersionCode > versionCode) {
                activity.updateAvailable = true;
                // A status other than 0 or 1 sets updateAvailable, but neither dialog is shown.
                activity.updateMode = Integer.parseInt(versionControlInfo.getStatus());
                // 0: optional update, 1: compulsory update
                if(activity.updateMode == 0) {
                    Log.e(SplashActivity.TAG, " Update is available ");
                    activity.dismissDialog();
                    activity.showOptionalUpdateDialog();
                }
                else if(activity.updateMode == 1){
                    Log.e(SplashActivity.TAG, "Compulsory Update is available ");
                    activity.dismissDialog();
                    activity.showForcedUpdateDialog();
                }
            }
            else {
                Log.e(SplashActivity.TAG, " Update is not available ");
                // Without pendingFinish nothing opens the main screen here.
                if(activity.pendingFinish){
                    SplashActivity.openMainAndFinish(activity);
                }
            }
        }
        catch (Exception e) {
            Log.e(SplashActivity.TAG, " error : ", e);
        }
    }
}
