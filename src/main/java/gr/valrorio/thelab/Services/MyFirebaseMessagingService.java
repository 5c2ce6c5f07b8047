/*
 * Receives push messages from Firebase Cloud Messaging, turns each into a system notification that
 * opens PushActivity when tapped, and keeps the latest registration token in the default shared
 * preferences. onMessageReceived reads the data map and the optional notification part. It takes
 * the link from the data key "key_1" and a sound hint, then passes title, body, link and sound to
 * sendNotification. On Android O and later, sendNotification picks one of two channels depending
 * on whether a sound was given, and posts the message plus a group summary. Older versions get a
 * single notification with the default sound. The static counter NOTIFICATION_ID is shared by
 * every call and numbers both the notifications and their pending intents.
 */
package gr.valrorio.thelab.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import gr.valrorio.thelab.PushActivity;
import gr.valrorio.thelab.R;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Raised before each post, so the first message in a process gets id 1 and per-message ids
     * stay apart from the summary's fixed id 0. Being static, it lives only in memory and starts
     * again from 0 whenever the class is loaded anew.
     */
    static int NOTIFICATION_ID = 0;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG,"PUUUUUUUUUUUUUUUUUUUSSHHHHH incoming");

        // Collects each data entry into a JSON object. Values that parse as JSON are nested as
        // such, and any value whose parse throws is kept as a plain string property instead, so
        // one malformed entry does not stop the loop.
        JsonObject jsonObject = new JsonObject();
        JsonParser parser = new JsonParser();
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet())
        {
            String key = entry.getKey();
            String value = entry.getValue();

            System.out.println(value);

            try {
                jsonObject.add(key, parser.parse(value));
            } catch (Exception ex) {
                jsonObject.addProperty(key, value);
            }
        }

        System.out.println("getCollapseKey: "+remoteMessage.getCollapseKey());
        System.out.println("getFrom: "+remoteMessage.getFrom());
        System.out.println("getMessageId: "+remoteMessage.getMessageId());
        System.out.println("getMessageType: "+remoteMessage.getMessageType());
        System.out.println("getTo: "+remoteMessage.getTo());
        System.out.println("getSentTime: "+remoteMessage.getSentTime());
        System.out.println("getTtl: "+remoteMessage.getTtl());
        System.out.println("getTtl: "+remoteMessage.getNotification());

        // The sound starts from the notification part, but when a data payload exists it is
        // overwritten by the data key "sound", which is null if that key is absent.
        String url = "", sound = "";
        RemoteMessage.Notification n = remoteMessage.getNotification();
        if (n != null) {
            if (remoteMessage.getNotification().getSound() != null) {
                sound = remoteMessage.getNotification().getSound();
            }
        }
        Log.d(TAG, "jsonObject: "+jsonObject);
        // A message carrying both a data payload and a notification part passes through this
        // branch and the next one, so sendNotification runs twice. The second time it uses the
        // notification's title and body but the link and sound taken from the data.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            System.out.println("getLink: "+remoteMessage.getData().get("key_1"));
            url = remoteMessage.getData().get("key_1");
            sound = remoteMessage.getData().get("sound");
            sendNotification(remoteMessage.getData().get("title"),remoteMessage.getData().get("body"),url, sound);

        }
        System.out.print(remoteMessage.getNotification());
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody()+ " priority :" + remoteMessage.toString());
            // Without a data payload, url stays empty and sound is the notification's own sound,
            // or empty when it has none.
            sendNotification(remoteMessage.getNotification().getTitle(),remoteMessage.getNotification().getBody(), url, sound);
        }
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String title, String messageBody, String url, String sound) {

        if(url != null) {
            if (!url.equals("")) {
            }
        }

        // Used only as the panic channel's sound attributes on Android O and later.
        AudioAttributes aa = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build();

        // Incremented before use so the same fresh value serves as the notification id and as the
        // PendingIntent request code below.
        NOTIFICATION_ID++;

        // PushActivity receives the body twice, as "name" and "pushbody", and the link as "url"
        // and "pushurl". The flags reuse an instance already at the top of the task instead of
        // stacking a new one, in which case the extras arrive through its onNewIntent.
        Intent intent = new Intent(getApplicationContext(),  PushActivity.class);
        intent.putExtra("name", messageBody);
        intent.putExtra("url",url);
        intent.putExtra("isnotificationclick","1");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.putExtra("pushtitle", title);
        intent.putExtra("pushbody", messageBody);
        intent.putExtra("pushurl", url);

        Bundle extras = new Bundle();
        extras.putString("pushtitle", title);
        extras.putString("pushbody", messageBody);
        extras.putString("pushurl", url);

        // Using NOTIFICATION_ID as the request code keeps each message's PendingIntent distinct.
        // With a shared code, FLAG_UPDATE_CURRENT would rewrite the extras of earlier
        // notifications, so every one would open the latest link. FLAG_IMMUTABLE is required when
        // targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT |PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = Settings.System.DEFAULT_NOTIFICATION_URI;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Both channels have high importance; the panic channel additionally plays the
                // default notification sound with alarm usage. Once a channel id exists on the
                // device, creating it again does not change its sound or importance, so edits here
                // only reach fresh installs or new channel ids.
                NotificationChannel mChannel = new NotificationChannel("my_notification_channel", "My Notifications", NotificationManager.IMPORTANCE_HIGH);
                String channelGroupId = (mChannel.getId());

                NotificationChannel mChannel2 = new NotificationChannel("my_notification_channel_panic", "My Notifications Panic", NotificationManager.IMPORTANCE_HIGH);
                mChannel2.setSound(defaultSoundUri, aa);
                String channelGroupId2 = (mChannel2.getId());

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Messages carrying a sound go to the panic channel
                if (sound != null && !sound.equals("")) {
                    notificationManager.createNotificationChannel(mChannel2);
                    // Any non-empty sound value routes the post to my_notification_channel_panic;
                    // a null or empty one leaves my_notification_channel.
                    channelGroupId = channelGroupId2;
                } else {
                    notificationManager.createNotificationChannel(mChannel);
                }
                // The channel given to this constructor is replaced by setChannelId below, so
                // channelGroupId decides which channel is used. A null title falls back to the app
                // name.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "my_notification_channel" )
                        .setSmallIcon(R.drawable.ic_stat_name)
                        .setColor(getResources().getColor(R.color.colorPrimary,getTheme()))
                        .setContentTitle((title == null) ?  getString(R.string.app_name) : title)
                        .setContentText(messageBody)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                        .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                        .setLights(Color.WHITE, 3000, 3000)
                        .setChannelId(channelGroupId)
                        .setGroup("gr.valrorio.thelab.TOPIC_POST")
                        .setSmallIcon(R.drawable.ic_stat_name)
                        .setContentIntent(pendingIntent);

                // The group summary always uses id 0, so each post replaces the one summary that
                // bundles the group, and its text shows the latest body.
                NotificationCompat.Builder summaryNotification = new NotificationCompat.Builder(this, channelGroupId)
                        .setSmallIcon(R.drawable.ic_stat_name)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(messageBody)
                        .setSmallIcon(R.drawable.ic_stat_name)
                        .setGroup("gr.valrorio.thelab.TOPIC_POST")
                        .setGroupSummary(true);

                notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
                notificationManager.notify(0, summaryNotification.build());

        } else {
            // Before O there are no channels, so sound, vibration and lights are set on the
            // notification itself. This branch always uses the default sound whatever the message
            // asked for, and posts no summary.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_stat_name)
                    .setContentTitle((title == null) ?  getString(R.string.app_name) : title)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                    .setLights(Color.WHITE, 3000, 3000)
                    .setSound(defaultSoundUri)
                    .setGroup("gr.valrorio.thelab.TOPIC_POST")
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }
    }

    /**
     * Called with each new registration token, which is logged and then stored locally through
     * sendRegistrationToServer.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);

        sendRegistrationToServer(token);
    }

    /**
     * Stores the token in the default shared preferences and marks it as not yet
     * registered when it differs from the stored one.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor spe = sharedPref.edit();

        // With no stored token the default is an empty string, so a first non-empty token clears
        // hasDeviceToken; an unchanged token leaves the flag as it was.
        String pr = sharedPref.getString("KEY_DEVICE_TOKEN","");
        if(!pr.equals(token)){
            spe.putBoolean("hasDeviceToken", false);
        }
        System.out.println("KEY_DEVICE_TOKEN: "+token);
        spe.putString("KEY_DEVICE_TOKEN",token);
        // commit writes synchronously on the calling thread, so the token is on disk before this
        // method returns.
        spe.commit();
        System.out.println("token saved at prefs:"+token);
    }

}
