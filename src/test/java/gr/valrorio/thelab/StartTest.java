/*
 * Checks that launching the home screen with no logged-in member leads to the login screen.
 */
package gr.valrorio.thelab;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void launcherWithoutLoginOpensLoginScreen() {
        MainActivity main = launch(MainActivity.class);
        LoginActivity login = next(main, LoginActivity.class);
        assertNotNull(login.findViewById(R.id.btn_login));
    }
}
