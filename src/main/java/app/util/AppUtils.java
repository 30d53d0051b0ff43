/*
 * Static helpers shared by the app's screens: relative-time and date formatting, a three-column
 * grid layout, network and installed-package checks, and builders for intents that open social
 * pages, a browser, mail, sharing and the store listing. No method keeps state between calls, and
 * each one reads what it needs from the Context passed in. Methods that start activities or show
 * toasts expect to run on the UI thread, and showRateDialog expects the Context to be an Activity.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import www.ns7.tv.R;
import www.ns7.tv.model.AppCommon;
import www.ns7.tv.view.YoutubeLiveTvActivity;

public class AppUtils {

    public static final String[] BROWSER_PACKAGES = {"org.mozilla.firefox", "com.android.chrome", "com.opera.browser",
            "org.mozilla.firefox_beta", "com.chrome.beta", "com.opera.browser.beta"};

    /**
     * Expects seconds since the epoch as a decimal string; appending three zeros turns it into
     * milliseconds. A non-numeric string throws from Long.valueOf, which sits outside the try. A
     * time equal to or later than now returns an empty string.
     */
    public static String timeAgo(String dateStr) {

        if (dateStr!= null ) {
            dateStr = dateStr + "000";

            Calendar responseCalendar = Calendar.getInstance();
            responseCalendar.setTimeInMillis(Long.valueOf(dateStr));

            Calendar calendarCurrent = Calendar.getInstance();
            calendarCurrent.setTimeInMillis(System.currentTimeMillis());

            Log.e("AppUtils", "get responseCalendar: " + responseCalendar.getTime());
            Log.e("AppUtils", "get calendarCurrent: " + calendarCurrent.getTime());

            Date responseDate = responseCalendar.getTime();
            Date currentDate = calendarCurrent.getTime();

            dateStr = "";
            try {
                if (currentDate.getTime() > responseDate.getTime()) {

                    long diff = currentDate.getTime() - responseDate.getTime();

                    long second = diff / 1000;
                    long minute = (second / 60);
                    long hour = (minute / 60);
                    long day = (hour / 24);
                    // 24*60*60*1000*7 is 604,800,000, which still fits in an int, so this product
                    // does not overflow.
                    long week = diff / (24 * 60 * 60 * 1000 * 7);
                    // Months are counted as a calendar difference of year*12+month rather than
                    // from elapsed time, so a gap of a few days that crosses a month boundary
                    // still gives a month difference of 1.
                    long month = (currentDate.getYear() * 12 + currentDate.getMonth()) - (responseDate.getYear() * 12 + responseDate.getMonth());
                    long year = (day / 365);

                    int timeUnitValue;
                    String timeUnitName;
                    // The first unit whose count is under its limit wins. For example, a diff of
                    // 90,000 ms gives second 90 and minute 1, so the result is "1 min ago"; a diff
                    // of 30 hours fails hour < 25 and gives day 1, so the result is "1 day ago".
                    if (second < 60) {
                        timeUnitValue = (int) second;
                        timeUnitName = " sec";
                    } else if (minute < 60) {
                        timeUnitValue = (int) minute;
                        timeUnitName = " min";
                    } else if (hour < 25) {
                        timeUnitValue = (int) hour;
                        timeUnitName = " hr";
                    } else if (day < 8) {
                        timeUnitValue = (int) day;
                        timeUnitName = " day";
                    } else if (week < 5) {
                        timeUnitValue = (int) week;
                        timeUnitName = " week";
                    } else if (month < 13) {
                        timeUnitValue = (int) month;
                        timeUnitName = " month";
                    } else {
                        timeUnitValue = (int) year;
                        timeUnitName = " year";
                    }
                    dateStr = formatTimeUnit(timeUnitValue, timeUnitName);
                    dateStr += " ago";
                }
            } catch (Exception e) {
                Log.e("AppUtils", " error : ", e);
            }
            return dateStr;
        }
        else {
            return null;
        }
    }


    /**
     * Gives a three-column vertical grid. Item 0 spans all three columns, items 1 to 3 take one
     * column each so they share a single row, and every later item spans the full width again.
     */
    public static GridLayoutManager createGridLayoutManager(Context context) {
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        GridLayoutManager.SpanSizeLookup span_sizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (position) {
                    case  0:
                        return 3;
                    case  1:
                    case  2:
                    case  3:
                        return 1;
                    default:
                        return 3;
                }
            }
        };
        manager.setSpanSizeLookup(span_sizeLookup);
        return manager;
    }

    public static Intent getFacebookIntent(Context context) {
        Intent intent;
        try {
           boolean installed = isPackageInstalled( context, "com.facebook.katana");
            if (installed) {
                if (context.getPackageManager().getApplicationInfo("com.facebook.katana", 0).enabled) {
                    PackageInfo versionInfo = context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    final int versionCode = context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;

                    // Installs at or above this version code get a facewebmodal URI that wraps the
                    // web page URL; lower versions get a page URI instead.
                    if (versionCode >= 3002850) { //newer versions of fb app
                        String myBaseFbUrl = "https://www.facebook.com";
                        String pageName = "headlinehub";
                        Uri uri = Uri.parse("fb://facewebmodal/f?href=" + myBaseFbUrl + "/" + pageName);

                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        return intent;
                    }
                    else { //older versions of fb app
                        Uri uri = Uri.parse("fb://page/000000000000000");
                        intent =  new Intent(Intent.ACTION_VIEW, uri);
                        return intent;
                    }
                } else {
                    String pageUrl = "https://www.facebook.com/headlinehub";
                    Uri uri = Uri.parse(pageUrl);
                    // fall back to at least opening our facebook page
                    intent =  new Intent(Intent.ACTION_VIEW, uri);
                    return intent;
                }
            }
            else { //assume facebook app is not available. fall back to at least opening our facebook page
                String pageUrl = "https://www.facebook.com/headlinehub";
                Uri uri = Uri.parse(pageUrl);
                intent =  new Intent(Intent.ACTION_VIEW, uri);
                return intent;
            }

        } catch(Exception e) {
            Log.e("AppUtils", "getOpenFacebookIntent: " + e.getMessage());
            Uri uri = Uri.parse("https://www.facebook.com/headlinehub");
            intent =  new Intent(Intent.ACTION_VIEW, uri);
            return intent;
        }
    }

    /**
     * Uses the app's own URI scheme only when the package is both installed and enabled; every
     * other path, including an exception, opens the web profile instead.
     */
    public static Intent getTwitterIntent(Context context){
        Intent intent = null;
        try{
            boolean installed = isPackageInstalled( context,"com.twitter.android");
            if (installed){
                boolean isEnabled = context.getPackageManager().getApplicationInfo("com.twitter.android", 0).enabled;
                if (isEnabled){
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=headlinehub"));
                }else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/headlinehub"));
                }
            }else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/headlinehub"));
            }
        }catch (Exception e){
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/headlinehub"));
        }
        return intent;
    }

    /**
     * The pinned package is launched only if its package info can be read. FLAG_ACTIVITY_NEW_TASK
     * lets a non-Activity context start the activity. The toast is shown both when the package is
     * missing and when the launch throws, because only a successful start returns early.
     */
    public static void openInChrome(Context context ,String url){
        PackageManager pm = context.getPackageManager();
        boolean isInstalled = false;
            try {
                pm.getPackageInfo("com.android.chrome", PackageManager.GET_META_DATA);
                isInstalled = true;
            } catch (Exception e) {

            }
            if (isInstalled) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setPackage("com.android.chrome");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                } catch (Exception e1) {
                    Log.e("AppUtils", " error : ", e1);
                }
            }
        Toast.makeText(context, "Google Chrome is required for Live tv", Toast.LENGTH_SHORT).show();
    }

    public static void sendFeedbackEmail(Context context) {
        final String to = "feedback@headlinehub.example";
        final String cc = "techsupport@devteam.example";

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        PackageManager pm = context.getPackageManager();
        // Lists every activity that accepts a plain-text ACTION_SEND, then picks the first one
        // whose package or activity name contains the mail package string. The extras and the
        // package are set only on that match, so with no match nothing is sent and the user is
        // asked to install the mail app.
        final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
        Intent best = null;
        if(!matches.isEmpty()) {
            for (final ResolveInfo info : matches) {

                if (info.activityInfo.packageName.toLowerCase().contains("com.google.android.gm") || info.activityInfo.name.toLowerCase().contains("com.google.android.gm")) {
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                    intent.putExtra(Intent.EXTRA_CC, new String[]{cc});
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    intent.setPackage(info.activityInfo.packageName);
                    best = intent;
                    break;
                }
            }
        }
        if (best == null){
            Toast.makeText(context.getApplicationContext(),"Please Install Gmail application", Toast.LENGTH_LONG).show();
        }else {
            context.startActivity(best);
        }
    }

    /**
     * Only NameNotFoundException counts as "not installed"; any other exception propagates.
     * isAppInstalled below treats every exception as not installed.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException N) {
            return false;
        }
        return true;
    }

    /**
     * Converts pixels to density-independent units by dividing by densityDpi/160. For example, 300
     * px at 480 dpi gives 300 / 3 = 100.
     */
    public static float convertDensity(float dimension, Context context) {
        int density = context.getResources().getDisplayMetrics().densityDpi;
        return dimension / (density / 160f);
    }


    /**
     * Uses the default locale and time zone with a 12-hour clock and AM/PM marker, and builds a
     * new formatter on every call.
     */
    public static String formatDate(long date) {
        return new SimpleDateFormat("MMM dd,yyyy hh:mm a").format(new Date(date));
    }

    /**
     * Values of 0 and 1 keep the singular unit, so "0 sec" and "1 min"; a value of 2 or more adds
     * "s", as in "2 hrs".
     */
    public static String formatTimeUnit(int timeUnitValue, String timeUnitName) {
        if (timeUnitValue <= 1) {
            return String.valueOf(timeUnitValue) + timeUnitName;
        } else {
            return String.valueOf(timeUnitValue) + timeUnitName + "s";
        }
    }


    /**
     * @return false on Lenovo devices, true otherwise
     */

    public static boolean isSupportedDevice() {
        // The comparison ignores case, so any capitalisation of the matched manufacturer name
        // returns false.
        String manufacturer = Build.MANUFACTURER;
        boolean isSupport = !manufacturer.toString().equalsIgnoreCase("Lenovo");
        Log.e("AppUtils","manufacturer : " + manufacturer + ", isSupport " + isSupport);
        return isSupport;

    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
            = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns true whenever any active network is reported, without checking whether that
        // network is actually connected.
        return activeNetworkInfo != null;
    }

    public static boolean isAppInstalled(Context context ,String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            app_installed = true;
        }
        catch (Exception e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Both instants are read in the default time zone, and the result is true only when both the
     * year and the day of year match.
     */
    public static boolean isSameDay(long d1,long d2) {
        Calendar calendar1 = Calendar.getInstance(); // today
        Calendar calendar2 = Calendar.getInstance(); // today
        calendar1.setTime(new Date(d1));
        calendar2.setTime(new Date(d2));
        return (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR));
    }

    public static void showRateDialog(Context context){
        // The cast throws ClassCastException for a Context that is not an Activity. The
        // isFinishing check avoids showing a dialog on an activity that is being closed.
        Activity activity = (Activity) context;
        if (! activity.isFinishing() ) {
            new AlertDialog.Builder(context)
                    .setTitle("Rate This App")
                    .setMessage("If you enjoy using HeadlineHub Application, would you mind taking a moment to rate it?  It won't take more than a minute.  Thanks for your support! ")
                    .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            // The market: URI needs a store app to handle it; if none does,
                            // ActivityNotFoundException sends the user to the store's web page
                            // instead.
                            try {
                                context.startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                            }
                        }
                    })
                    .setNegativeButton("No, Thanks", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .setIcon(R.drawable.news7_icon)
                    .show();
        }
    }

    public static void shareNews(Context context , AppCommon.News7tamil news ,String packageName){
        try {
            String link = news.getNewsLink();
            String heading = news.getNewsTitle();
            // Html.fromHtml removes markup from the title, and the result is then cut to its first
            // 72 characters. For example, a 100-character title keeps characters 0 to 71.
            heading = String.valueOf(Html.fromHtml(heading));
            if(heading.length() > 72) {
                heading = heading.substring(0, Math.min(heading.length(), 72));
            }
            String shareStr = "HeadlineHub-\n" + heading + "\n...For more,Click the link\n" + link + "\n";

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setPackage(packageName); /*com.whatsapp or com.facebook.katana or com.twitter.android*/
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "HeadlineHub");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareStr);

            // Because the intent is pinned to packageName, this throws when that app is missing.
            // The catch shows a toast only for the three packages listed and returns silently for
            // any other package.
            context.startActivity(sharingIntent);
        }catch (Exception e){
            String msg = "";
            switch (packageName){
                case  "com.whatsapp":
                    msg = "WhatsApp not Installed";
                    break;
                case  "com.facebook.katana":
                    msg = "Facebook not Installed";
                    break;
                case  "com.twitter.android":
                    msg = "Twitter not Installed";
                    break;
                default:
                    return;
            }
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }


    public static void shareApp(Context context ){
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, "HeadlineHub App");
        String sAux = "http://play.google.com/store/apps/details?id=" + context.getPackageName();
        i.putExtra(Intent.EXTRA_TEXT, sAux);
        // Wrapping the intent in a chooser lets the user pick the share target instead of relying
        // on a default handler.
        context.startActivity(Intent.createChooser(i, "Share via"));
    }

    public static void openLiveTv(Activity activity){
        // The live TV screen is opened only when an active network is reported; otherwise the user
        // sees a short toast.
        if (AppUtils.isNetworkAvailable(activity)){
            Intent intent = new Intent(activity, YoutubeLiveTvActivity.class);
            activity.startActivity(intent);
        }else {
            Toast.makeText(activity, "No Internet ", Toast.LENGTH_SHORT).show();
        }
    }
}
