/*
 * Checks push handling end to end. The messaging service stores a new device token and turns a
 * data message into a notification whose tap goes through PushActivity, and the screen on display
 * then opens the target named by the message's key_1 path. push() does the service's part and
 * returns the tap intent; the tests launch PushActivity with it and wait on the logged-in
 * MainActivity to start the target.
 */
package gr.valrorio.thelab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;

import gr.valrorio.thelab.Services.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTest {

    /** The push service's part, as FCM would call it: a data message, then the notification's tap. */
    static Intent push(String url) {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "TheLab").addData("body", "Κάτι νέο για εσάς").addData("key_1", url).build());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // More than one notification may be posted, so the one whose tap intent carries this url
        // as pushurl is picked. It must target PushActivity and carry the message body.
        for (Notification posted : shadowOf(notifications).getAllNotifications()) {
            if (posted.contentIntent != null) {
                Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
                if (url.equals(tap.getStringExtra("pushurl"))) {
                    assertEquals(PushActivity.class.getName(), tap.getComponent().getClassName());
                    assertEquals("Κάτι νέο για εσάς", tap.getStringExtra("pushbody"));
                    return tap;
                }
            }
        }
        // Reached only when no posted notification carries this url.
        throw new AssertionError("no notification for " + url);
    }

    @Test
    public void newsPushLeadsFromNotificationToTheNewsItem() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The token must be saved under KEY_DEVICE_TOKEN in the default preferences.
        service.onNewToken("device-token-1");
        assertEquals("device-token-1", PreferenceManager.getDefaultSharedPreferences(service).getString("KEY_DEVICE_TOKEN", ""));

        MainActivity main = logIn(EMAIL, PASSWORD);
        // appactive must be true once the home screen is up, before the push arrives.
        assertTrue(MainActivity.appactive);
        Intent tap = push("News/x/2");
        PushActivity pushActivity = Robolectric.buildActivity(PushActivity.class, tap).setup().get();
        // PushActivity only hands the tap over and finishes right after setup.
        assertTrue(pushActivity.isFinishing());
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The home screen on display opened it, not the destroyed start screen.
        assertEquals(NewsViewActivity.class.getName(), shadowOf(main).getResultIntent().getComponent().getClassName());
        NewsViewActivity item = next(main, NewsViewActivity.class);
        waitFor(() -> item.titleTextView.getText().toString().equals("Εορταστικό ωράριο"));
        // News/x/2 leads to the holiday-hours item. Once it opens, the stored pushurl preference
        // must be empty again.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(main).getString("pushurl", ""));

        // A message with a sound goes to the panic channel, which sounds as an alarm.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "TheLab").addData("body", "Εκκένωση").addData("sound", "alarm").build());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(AudioAttributes.USAGE_ALARM, notifications.getNotificationChannel("my_notification_channel_panic").getAudioAttributes().getUsage());
    }

    @Test
    public void waitingListPushOpensTheSlot() {
        MainActivity main = logIn(EMAIL, PASSWORD);
        // The path WaitingList/SC3/<day>/1/S2 is split into the reserve screen's extras: SC3
        // becomes scheduleUID, the day becomes dayInfos2, 1 becomes comid and S2 becomes
        // serviceUID. The default of -99 makes a missing comid fail.
        Robolectric.buildActivity(PushActivity.class, push("WaitingList/SC3/" + day + "/1/S2")).setup();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        ReserveActivity reserve = next(main, ReserveActivity.class);
        assertEquals("SC3", reserve.getIntent().getStringExtra("scheduleUID"));
        assertEquals("S2", reserve.getIntent().getStringExtra("serviceUID"));
        assertEquals(day.toString(), reserve.getIntent().getStringExtra("dayInfos2"));
        assertEquals(1, reserve.getIntent().getIntExtra("comid", -99));
        // The class title comes from the backend after the screen opens, so it is awaited.
        waitFor(() -> "Pilates".equals(reserve.lbl_next_booking.getText().toString()));
    }
}
