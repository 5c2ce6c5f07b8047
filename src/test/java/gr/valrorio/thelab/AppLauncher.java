package gr.valrorio.thelab;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (left out of the normal test run): boots the manifest's application
 * and launcher activity under Robolectric, with the backend stand-in running, follows the screens
 * the app opens by itself and prints the texts of the one it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher extends AppTest {

    @Test
    public void start() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = launch(type);
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
            activity = next(activity, Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
        waitFor(() -> true);
        System.out.println("==== " + activity.getClass().getSimpleName() + " ====\n" + screen(activity));
    }
}
