/*
 * Turns incoming Firebase data messages into news notifications with share buttons.
 * onMessageReceived checks the enable and sleep-mode preferences, then passes the payload to
 * handleMessageData. That method parses a JSON string into the instance fields, skips news ids
 * already stored in the NOTIFICATION_IDS table, and for a new id calls showNotification and then
 * records the id. showNotification reads those same fields to build the tap target (the detailed
 * news screen or the live TV screen) and three broadcast share actions aimed at
 * NotificationReceiver, then posts either a big-picture or a big-text notification. Because the
 * fields are shared instance state, handleMessageData must fill them before showNotification or
 * createNewsData run.
 */
package www.ns7.tv.fcm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import androidx.core.app.NotificationCompat;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

import app.database.NewsDatabaseHelper;
import app.util.PrefsCache;

import www.ns7.tv.R;
import www.ns7.tv.model.AppCommon;
import www.ns7.tv.view.DetailedNewsActivity;
import www.ns7.tv.view.YoutubeLiveTvActivity;

public class FcmListenerService extends FirebaseMessagingService {
    public Gson gson = new Gson();
    /**
     * Defaults to "news", and handleMessageData only overwrites it when the payload carries
     * "newstype". On the same service instance, a later message without that key therefore keeps
     * the type from an earlier one; any value other than "news" sends the tap to the live TV
     * screen.
     */
    public String newsType = "news";
    /**
     * These payload fields are written by handleMessageData and read by showNotification,
     * createNewsData and the share intents, so they always hold the most recent message's values.
     */
    public String notificationTitle;
    public String notificationDescription;
    public String notificationImageUrl;
    public String newsId;
    public String newsLink;
    public FcmListenerService() {}

    public static final String TAG = FcmListenerService.class.getSimpleName();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public final void showNotification(String message) {
        try {
            // The time in milliseconds is cast to int, which keeps only its low 32 bits. The
            // result is the request code for all four PendingIntents and, as a string, the notify
            // id sent to the receiver. The three broadcasts share this request code but differ in
            // action, so the platform keeps them as separate PendingIntents, and
            // FLAG_UPDATE_CURRENT replaces their extras with this message's values.
            int id = (int) new Date().getTime();
            String notifyId= ""+id;
            Intent whatsappintent = buildActionIntent(NotificationReceiver.ACTION_WHATSAPP,newsId,notificationTitle,newsLink,notifyId);
            PendingIntent whatsappPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), id, whatsappintent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent fbintent = buildActionIntent(NotificationReceiver.ACTION_FACEBOOK,newsId,notificationTitle,newsLink,notifyId);
            PendingIntent fbPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), id, fbintent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent twitterintent = buildActionIntent(NotificationReceiver.ACTION_TWITTER,newsId,notificationTitle,newsLink,notifyId);
            PendingIntent twitterPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), id, twitterintent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent targetIntent;
            // Only the exact string "news" opens the detailed article. The article is rebuilt from
            // the payload fields by createNewsData and passed as Gson JSON in the NotificationNews
            // extra, together with a flag marking it as coming from a notification.
            if (newsType.equals("news")) {
                targetIntent = new Intent(getApplicationContext(), DetailedNewsActivity.class).addFlags(Intent
                        .FLAG_ACTIVITY_CLEAR_TOP);
                // CLEAR_TASK together with NEW_TASK starts the screen in a fresh task and clears
                // whatever the app had open.
                targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                targetIntent.putExtra("IsDetailedNotification", true);
                String newsJson = gson.toJson(createNewsData(message));
                targetIntent.putExtra("NotificationNews", newsJson);
                Log.e(TAG, "IsDetailedNotification :  ");

            }else {
                targetIntent = new Intent(getApplicationContext(), YoutubeLiveTvActivity.class);
                targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                targetIntent.putExtra("IsFlashNotification", true);
            }
            PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), id, targetIntent, PendingIntent
                    .FLAG_UPDATE_CURRENT);
            RemoteViews expandedView = new RemoteViews(getPackageName(),
                    R.layout.custom_notification_view);
            expandedView.setImageViewResource(R.id.imagenotileft,R.drawable.icon);
            expandedView.setTextViewText(R.id.title,message);

            NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context
                    .NOTIFICATION_SERVICE);

            // Channels exist only from Android O, and the id "101" must match the one given to
            // both builders below. Recreating an existing channel does not reset settings the user
            // has changed, so this can run on every message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_MAX;
                NotificationChannel notificationChannel = new NotificationChannel("101", getString(R.string.app_name), importance);
                notificationChannel.setDescription("Game Notifications");
                notificationChannel.enableLights(true);
                notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                notificationChannel.enableVibration(true);
                mNotifyMgr.createNotificationChannel(notificationChannel);
            }
            // The sound set on the builders applies below Android O; from O onward the channel's
            // sound is used instead.
            Uri notificationSoundURI = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notification_sh);
            // The big-picture branch is chosen whenever the payload gave a non-empty image URL;
            // otherwise the big-text branch below shows the full message.
            if(notificationImageUrl!=null&&!notificationImageUrl.isEmpty()){
                /* image style */
                NotificationCompat.Builder mNotification = new NotificationCompat.Builder(this, "101");

                mNotification.setContentTitle(getString(R.string.app_name));
                // timestamp of the notification
                mNotification.setWhen(System.currentTimeMillis());
                // accent colour
                mNotification.setColor(getResources().getColor(R.color.colorPrimary));
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                // Picasso's get() downloads the bitmap synchronously on this thread, which is
                // allowed because Firebase delivers messages off the main thread. If the download
                // throws, the outer catch logs it and no notification is posted.
                bigPictureStyle.bigPicture(Picasso.with(getApplicationContext())
                        .load(notificationImageUrl)
                        .get());
                bigPictureStyle.setSummaryText(message);
                bigPictureStyle.setBigContentTitle(getString(R.string.app_name));
                mNotification.setStyle(bigPictureStyle);

                /* Click Event*/
                mNotification.setContentIntent(contentIntent);
                /*sound*/
                mNotification.setSound(notificationSoundURI);

                // From Lollipop onward the platform draws the small icon from its alpha channel
                // only, so a separate drawable is picked there.
                int notificationIcon=Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP?R.drawable.icon1:R.drawable.icon3;
                // small icon
                mNotification.setSmallIcon(notificationIcon);
                mNotification.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon));
                mNotification.setContentText(message);
                // priority
                mNotification.setPriority(Notification.PRIORITY_DEFAULT);
                mNotification.setAutoCancel(true);

                // Before Android N the three share actions are added with icons and empty titles.
                // From N they get visible labels and are appended straight to the builder's action
                // list. Both paths keep the order WhatsApp, Facebook, Twitter.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    mNotification.addAction(R.drawable.ic_whatsapp,"",whatsappPendingIntent);
                    mNotification.addAction(R.drawable.ic_facebook_box,"",fbPendingIntent);
                    mNotification.addAction(R.drawable.ic_twitter_box,"",twitterPendingIntent);
            }else{
                    NotificationCompat.Action actiopntwitter = new NotificationCompat.Action.Builder(R.drawable.ic_twitter_box,"Twitter",twitterPendingIntent).build();
                    NotificationCompat.Action actiopnwhatsapp = new NotificationCompat.Action.Builder(R.drawable.ic_whatsapp,"Whatsapp", whatsappPendingIntent).build();
                    NotificationCompat.Action actiopnfb = new NotificationCompat.Action.Builder(R.drawable.ic_facebook_box,"Facebook",fbPendingIntent).build();
                    mNotification.mActions.add(actiopnwhatsapp);
                    mNotification.mActions.add(actiopnfb);
                    mNotification.mActions.add(actiopntwitter);
                }
                // The fixed notification id 1 means each new notification replaces the one shown
                // before instead of stacking.
                mNotifyMgr.notify(1, mNotification.build());
            }else {
                /* basic style */
                NotificationCompat.Builder mNotification = new NotificationCompat.Builder(this,"101");

                mNotification.setContentTitle(getString(R.string.app_name));
                mNotification.setWhen(System.currentTimeMillis());
                mNotification.setColor(getResources().getColor(R.color.colorPrimary));
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(message);
                bigTextStyle.setBigContentTitle(getString(R.string.app_name));
                mNotification.setStyle(bigTextStyle);
                mNotification.setContentIntent(contentIntent);
                mNotification.setSound(notificationSoundURI);

                int notificationIcon=Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP?R.drawable.icon1:R.drawable.icon3;

                mNotification.setSmallIcon(notificationIcon);
                mNotification.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon));
                mNotification.setContentText(message);
                mNotification.setPriority(Notification.PRIORITY_DEFAULT);
                mNotification.setAutoCancel(true);


                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    mNotification.addAction(R.drawable.ic_whatsapp,"",whatsappPendingIntent);
                    mNotification.addAction(R.drawable.ic_facebook_box,"",fbPendingIntent);
                    mNotification.addAction(R.drawable.ic_twitter_box,"",twitterPendingIntent);
                }else{
                    NotificationCompat.Action actiopntwitter = new NotificationCompat.Action.Builder(R.drawable.ic_twitter_box,"Twitter",twitterPendingIntent).build();
                    NotificationCompat.Action actiopnwhatsapp = new NotificationCompat.Action.Builder(R.drawable.ic_whatsapp,"Whatsapp", whatsappPendingIntent).build();
                    NotificationCompat.Action actiopnfb = new NotificationCompat.Action.Builder(R.drawable.ic_facebook_box,"Facebook",fbPendingIntent).build();
                    mNotification.mActions.add(actiopnwhatsapp);
                    mNotification.mActions.add(actiopnfb);
                    mNotification.mActions.add(actiopntwitter);
                }
                mNotifyMgr.notify(1, mNotification.build());
            }

        } catch (Exception e) {
            // Any failure in building or posting, including the image load, ends here with only a
            // log entry.
            Log.e(TAG, " error : ", e);
        }

    }
    public NewsDatabaseHelper dbHelper;

    /**
     * Expects the payload JSON as a string under the "default" key. "newstype" and "description"
     * are optional, but "title", "image", "newsid" and "link" are required: getString throws when
     * one is missing, so the catch below logs it and nothing is shown. A missing "default" key
     * yields null, which makes the JSONObject constructor throw as well.
     */
    public final void handleMessageData(Map<String, String> data) {
        try {
            String json =  data.get("default");

            JSONObject contentObj = new JSONObject(json);

            if(contentObj.has("newstype")){
                newsType = contentObj.getString("newstype");
            }
            if(contentObj.has("description")){
                notificationDescription = contentObj.getString("description");
                Log.e(TAG, "mDescription: "+notificationDescription);
            }
            notificationTitle = contentObj.getString("title");
            notificationImageUrl = contentObj.getString("image");
            newsId = contentObj.getString("newsid");
            newsLink = contentObj.getString("link");

            // skip news ids that were already notified
            Cursor cursor = dbHelper.getWritableDatabase()
                    .rawQuery("select ID from NOTIFICATION_IDS where ID =? ", new String[]{newsId});
            // Any matching row counts as a duplicate. For example, a second push with newsid "123"
            // finds the row inserted by the first one and shows nothing.
            boolean isNotificationNewsIdExist = cursor.getCount() > 0;
            cursor.close();

            if (!isNotificationNewsIdExist) {

                Log.e(TAG, "isNotificationNewsIdExist"+newsId);
                // The notification is posted before the id is stored. Since showNotification only
                // logs its failures, the id is recorded even then, and a resend of the same id
                // stays silent.
                showNotification(notificationTitle);

                SQLiteDatabase database = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("ID", newsId);
                database.insert("NOTIFICATION_IDS", null, values);
                database.close();

            } else {
                // On a duplicate only the helper is closed; the new-id path closes the database it
                // inserted through.
                dbHelper.close();
            }
        }catch (Exception e){
            Log.e(TAG, " error : ", e);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // A fresh helper is made for each message, and handleMessageData relies on this field
        // being set first.
        dbHelper = new NewsDatabaseHelper(getApplicationContext());
        Log.e(TAG,"onCreate message --> " + message.getData());

        // Both preferences default to false, so notifications stay off until
        // "notification_enabled" is stored as true. PrefsCache.instance must already be
        // initialised when a message arrives.
        boolean isNotificationEnable = PrefsCache.instance.prefs.getBoolean("notification_enabled", false);
        if (isNotificationEnable) {

                boolean isSleepMode = PrefsCache.instance.prefs.getBoolean("notification_sleep_mode", false);
                if (isSleepMode) {
                    try {
                        Calendar calendar=Calendar.getInstance();
                        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("HH:mm");
                        // Formatting the current time as "HH:mm" and parsing it back drops the
                        // date. All three Dates then fall on the same base day and compare by time
                        // of day alone.
                        Date currentTime=simpleDateFormat.parse(simpleDateFormat.format(calendar.getTime()));
                        Date sleepTimeEnd=simpleDateFormat.parse("06:00");
                        Date sleepTimeStart=simpleDateFormat.parse("21:00");

                        Log.e(TAG, "currentTime : " +  currentTime.getTime());
                        Log.e(TAG, "sleepTimeEnd : " +  sleepTimeEnd.getTime());
                        Log.e(TAG, "sleepTimeStart : " +  sleepTimeStart.getTime());

                        // Messages pass only strictly between 06:00 and 21:00. A message at 14:30
                        // is handled, while one at 22:15, 05:59, or exactly 06:00 or 21:00 is
                        // dropped without notice.
                        if (currentTime.getTime()>sleepTimeEnd.getTime() && currentTime.getTime()<sleepTimeStart.getTime()) {
                            Log.e(TAG, "milliseconds 3 : success " + currentTime.getTime());
                                    handleMessageData(message.getData());

                        }

                    } catch (Exception e){
                        Log.e(TAG, " error : ", e);
                    }
                } else {
                    handleMessageData(message.getData());
                }
        }

    }
    /**
     * Builds an explicit broadcast to NotificationReceiver. The action picks the share target
     * there, and the extras use the receiver's key constants so both sides agree.
     */
    public final Intent buildActionIntent(String action,String newsId,String title,String link,String notifyId) {
        Intent intent = new Intent(getApplicationContext(), NotificationReceiver.class);
        intent.setAction(action);
        intent.putExtra(NotificationReceiver.ID, newsId);
        intent.putExtra(NotificationReceiver.TITLE, title);
        intent.putExtra(NotificationReceiver.SHAREURL, link);
        intent.putExtra(NotificationReceiver.NOTIFY_ID, notifyId);

        return intent;
    }

    /**
     * Only the title, id, content and image URL carry payload data; the date, tags, categories and
     * video URLs are filled with empty placeholders. The title comes from the caller, which passes
     * notificationTitle.
     */
    public final AppCommon.News7tamil createNewsData(String title) {

        AppCommon.News7tamil mNewsData = new AppCommon.News7tamil();

        mNewsData.setNewsTitle(title);
        mNewsData.setNewsId(newsId);
        mNewsData.setCreatedDate("");
        mNewsData.setNewsTag(new String[]{""});
        mNewsData.setNewsCategory(new String[]{""});
        mNewsData.setNewsContent(notificationDescription);
        mNewsData.setImageUrl(notificationImageUrl);
        mNewsData.setVideoUrl(new String[]{""});

        Log.e(TAG, "setNotificationData :  " + mNewsData);

        return mNewsData;
    }
}
