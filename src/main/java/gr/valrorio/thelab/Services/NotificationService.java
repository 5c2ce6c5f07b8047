/*
 * Builds and posts a notification from the extras of a received broadcast: "title", "messageBody",
 * "url" and an int "NOTIFICATION_ID". Tapping it opens MainActivity with the body as "name", the
 * link as "url" and the click marker "isnotificationclick". On Android O and later it posts
 * through my_notification_channel together with a group summary; older versions post one
 * notification only.
 */
package gr.valrorio.thelab.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import gr.valrorio.thelab.MainActivity;
import gr.valrorio.thelab.R;

public class NotificationService  extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without NOTIFICATION_ID falls back to -99, which then serves as both request
        // code and notification id, so all such broadcasts share one slot.
        Integer nid = intent.getIntExtra("NOTIFICATION_ID", -99);
        Intent notificationIntent = new Intent(context, MainActivity.class);
        // Pass data to the new activity
        notificationIntent.putExtra("name",intent.getStringExtra("messageBody"));
        notificationIntent.putExtra("url",intent.getStringExtra("url"));
        notificationIntent.putExtra("isnotificationclick","1");

        // Reuses a MainActivity already at the top of the task instead of stacking another.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);


        // The request code nid gives one PendingIntent per id. Two broadcasts with the same id
        // share it, and FLAG_UPDATE_CURRENT gives it the newer extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, nid, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        System.out.println("preurl12 >>>>>"+intent.getStringExtra("url"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating the channel on every broadcast has no effect once it exists, so later edits
            // to its settings here do not reach devices that already have it.
            NotificationChannel mChannel = new NotificationChannel("my_notification_channel", "My Notifications", NotificationManager.IMPORTANCE_HIGH);


            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.createNotificationChannel(mChannel);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "my_notification_channel" )
                    .setSmallIcon(R.drawable.ic_stat_name)
                    .setContentTitle(intent.getStringExtra("title"))
                    .setContentText(intent.getStringExtra("messageBody"))
                    .setAutoCancel(true)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                    .setLights(Color.WHITE, 3000, 3000)
                    .setChannelId("my_notification_channel")
                    .setGroup("gr.valrorio.thelab.TOPIC_POST")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(intent.getStringExtra("messageBody")))
                    .setContentIntent(contentIntent);

            // The summary uses the fixed id 0 and is replaced on every post, carrying the latest
            // title and body.
            NotificationCompat.Builder summaryNotification = new NotificationCompat.Builder(context, "my_notification_channel")
                    .setSmallIcon(R.drawable.ic_stat_name)
                    .setContentTitle(intent.getStringExtra("title"))
                    .setContentText(intent.getStringExtra("messageBody"))
                    .setSmallIcon(R.drawable.ic_stat_name)
                    .setGroup("gr.valrorio.thelab.TOPIC_POST")
                    .setGroupSummary(true);

            notificationManager.notify(nid, notificationBuilder.build());
            notificationManager.notify(0, summaryNotification.build());
        } else {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_stat_name)
                    .setContentTitle((intent.getStringExtra("title")))
                    .setContentText(intent.getStringExtra("messageBody"))
                    .setAutoCancel(true)
                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                    .setLights(Color.WHITE, 3000, 3000)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setGroup("gr.valrorio.thelab.TOPIC_POST")
                    .setContentIntent(contentIntent);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Before O every notification is posted under id 0, so each new one replaces the one
            // shown before rather than using nid.
            notificationManager.notify(0, notificationBuilder.build());
        }

    }
}
