/*
 * Handles taps on the notification's share buttons. onReceive first collapses the status bar
 * through reflection. It then dispatches on the intent action to share the title and link through
 * WhatsApp, Facebook or Twitter when the app is installed. Facebook falls back to a browser share
 * page, Twitter falls back to the Twitter SDK composer, and a missing WhatsApp gets a toast. Each
 * branch catches its own exceptions and only logs them.
 */
package www.ns7.tv.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookSdk;

import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import app.util.AppUtils;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * These action strings and extra keys are shared with FcmListenerService.buildActionIntent, so
     * changing one side alone breaks the dispatch below.
     */
    public static final String ACTION_WHATSAPP = "whats_up";
    public static final String ACTION_FACEBOOK = "facebook";
    public static final String ACTION_TWITTER = "twitter";
    public static final String ID ="id";
    public static final String NOTIFY_ID ="notifyID";
    public static final String TITLE = "title";
    public static final String SHAREURL = "share_url";
    /**
     * shareUrl, title and context are copied from each intent in onReceive and read by the
     * branches below.
     */
    public String shareUrl;
    public String title;
    public static final String TAG = NotificationReceiver.class.getSimpleName();
    public Context context;
    public int sdkVersion = Build.VERSION.SDK_INT;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context=context;
        if (intent == null ) {
            return;
        }

        String action = intent.getAction();
        shareUrl = intent.getStringExtra(SHAREURL);
        title = intent.getStringExtra(TITLE);

       // collapse the status bar
        Class<?> c = null;
        // StatusBarManager is a hidden platform class, so its collapse method is found by name:
        // "collapse" up to Jelly Bean and "collapsePanels" after. A failure is only logged, and
        // sharing still goes ahead.
        Object statusBarService = context.getSystemService("statusbar");
        try {
            c = Class.forName("android.app.StatusBarManager");
            if (sdkVersion <= Build.VERSION_CODES.JELLY_BEAN) {
                Method collapse = c.getMethod("collapse");
                collapse.invoke(statusBarService);
            }
            else
            {
                Method collapse = c.getMethod("collapsePanels");
                collapse.invoke(statusBarService);
            }
        } catch (Exception e) {
            Log.e(TAG, " error : ", e);
        }
        if(ACTION_FACEBOOK.equals(action)){
            try {

                // If the Facebook app is installed, the text goes straight to it. Otherwise the
                // browser opens Facebook's share page with the link (a receiver has no Activity
                // for the SDK's share dialog).
                boolean isFacebookInstalled=AppUtils.isPackageInstalled(context,"com.facebook.katana");

                String link=shareUrl;
                String msgBody = "Infoline-\n"+title+"\n For more details click the below link\n"+link+"\n";

                if(isFacebookInstalled){
                    Intent facebookIntent = new Intent(Intent.ACTION_SEND);
                    // Starting an activity from a receiver's context requires
                    // FLAG_ACTIVITY_NEW_TASK, which each share branch sets.
                    facebookIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    facebookIntent.setType("text/plain");
                    facebookIntent.setPackage("com.facebook.katana");
                    facebookIntent.putExtra(Intent.EXTRA_SUBJECT,"Infoline");
                    facebookIntent.putExtra(Intent.EXTRA_TEXT, msgBody);
                    this.context.startActivity(facebookIntent);
                }else{
                    // The link is URL-encoded so that its own query characters survive inside the
                    // sharer's "u" parameter.
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(link)));
                    webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.context.startActivity(webIntent);
                }

            }catch (Exception e){
                Log.e(TAG, " error : ", e);
            }
        }else if(ACTION_TWITTER.equals(action)){
            try {

                boolean isTwitterInstalled=AppUtils.isPackageInstalled(context,"com.twitter.android");
                String link= shareUrl;

                String mtitle=title;
                // Titles longer than 72 characters are cut to their first 72; for example, a
                // 100-character headline keeps characters 0 to 71. A null title throws here, and
                // the outer catch logs it.
                if(mtitle.length()>72){
                    mtitle=mtitle.substring(0, Math.min(mtitle.length(), (72)));
                }
                String msgBody = "Infoline-\n"+mtitle+"\n For more,Click the link\n"+link+"\n";

                if(isTwitterInstalled){
                    Intent twittIntent = new Intent(Intent.ACTION_SEND);
                    twittIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    twittIntent.setType("text/plain");
                    // Targets the app's composer activity by explicit class name. If that class is
                    // absent, startActivity throws and the outer catch logs it.
                    twittIntent.setClassName("com.twitter.android","com.twitter.android.composer.ComposerActivity");
                    twittIntent.putExtra(Intent.EXTRA_SUBJECT,"Infoline");
                    twittIntent.putExtra(Intent.EXTRA_TEXT, msgBody);
                    this.context.startActivity(twittIntent);
                }else{
                    try
                    {
                        // The fallback uses the Twitter SDK composer with the trimmed title and
                        // the link. A link that is not a valid URL is logged, and nothing opens.
                        TweetComposer.Builder builder = new TweetComposer.Builder(context);
                        builder.text(mtitle); // Set the default text shown when the user shares on Twitter.
                        builder.url(new URL(link));
                        builder.show();
                    }
                    catch (MalformedURLException e)
                    {
                        Log.e(TAG, " error : ", e);
                    }
                }

            }catch (Exception e){
                Log.e(TAG, " error : ", e);
            }
        }else if(ACTION_WHATSAPP.equals(action)){
            try {

                boolean isWhatsApp = false;

                // Scans every installed application for the package. The first match launches the
                // share and stops the loop, so isWhatsApp stays false only when no package
                // matched.
                List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);

                for (ApplicationInfo packageInfo : packages) {

                    if (packageInfo.packageName.equals("com.whatsapp")){
                        isWhatsApp = true;
                        String link=shareUrl;

                        String msgBody = "Infoline-\n"+title+"\n For more details click the below link\n"+link+"\n";

                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        sendIntent.setType("text/plain");
                        sendIntent.setPackage("com.whatsapp");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT,"Infoline");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, msgBody);
                        context.startActivity(sendIntent);
                        break;
                    }

                }

                if(!isWhatsApp){
                    // The toast uses the Facebook SDK's stored application context, so that SDK
                    // must be initialised for the toast to appear.
                    Toast.makeText(FacebookSdk.getApplicationContext(),"WhatsApp not Installed",Toast.LENGTH_SHORT).show();
                }

            }catch (Exception e){
                Log.e(TAG, " error : ", e);
            }
        }
    }

}
