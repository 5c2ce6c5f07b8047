/*
 * Follows news from the home screen: the list, an item's page and its one-image gallery, a
 * pull-to-refresh that is repeated and then done offline, and an item opened directly from a push
 * id. Each test logs in, opens the list with goNews and waits for the adapter before touching
 * rows, because the rows come from the backend's answer.
 */
package gr.valrorio.thelab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppTest {

    @Test
    public void newsListOpensItemAndItsImageOpensGallery() {
        MainActivity main = logIn(EMAIL, PASSWORD);
        main.goNews(null);
        NewsListActivity list = next(main, NewsListActivity.class);
        waitFor(() -> list.adapter != null);
        later(100);
        String shown = screen(list);
        assertTrue(shown, shown.contains("Νέο τμήμα Pilates") && shown.contains("Εορταστικό ωράριο") && shown.contains("Καλώς ήρθατε"));

        // Row 1 is the second item, expected to be the holiday-hours one.
        tap(list.recyclerView, 1);
        NewsViewActivity item = next(list, NewsViewActivity.class);
        assertEquals("Εορταστικό ωράριο", item.titleTextView.getText().toString());
        assertTrue(item.descrTextView.getText().toString().contains("μειωμένο ωράριο"));

        // The click must start the gallery with a one-element imagesarray extra. That extra is
        // peeked at before next() takes the started intent.
        item.imageView.performClick();
        Intent intent = shadowOf(item).peekNextStartedActivity();
        assertEquals(1, intent.getStringArrayListExtra("imagesarray").size());
        GalleryActivity gallery = next(item, GalleryActivity.class);
        // One image gives one pager page and one dot, drawn with the full-dot drawable for the
        // current page.
        assertEquals(1, ((GalleryViewPager) gallery.findViewById(R.id.viewer)).getAdapter().getCount());
        LinearLayout dots = gallery.findViewById(R.id.dots);
        assertEquals(1, dots.getChildCount());
        assertEquals(R.drawable.dot_full, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        ImageView page = (ImageView) ((GalleryViewPager) gallery.findViewById(R.id.viewer)).getChildAt(0);
        // The page's bitmap arrives asynchronously from the backend's news image route, so the
        // test polls until a BitmapDrawable is set.
        waitFor(() -> page.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) page.getDrawable()).getBitmap();
        // stubs/images/News/xmas.jpg is 128x96.
        assertEquals(128, bitmap.getWidth());
        assertEquals(96, bitmap.getHeight());
    }

    /** What a pull on the list does: its spinner turns and its refresh listener runs. */
    static void pull(NewsListActivity list) {
        // setRefreshing(true) from code only shows the spinner and does not call the listener. The
        // listener the activity registered is therefore read from SwipeRefreshLayout's private
        // mListener field and invoked directly.
        list.mySwipeRefreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(list.mySwipeRefreshLayout, "mListener")).onRefresh();
    }

    @Test
    public void pulledListOpensATappedItemOnceAndStopsSpinningOffline() {
        MainActivity main = logIn(EMAIL, PASSWORD);
        main.goNews(null);
        NewsListActivity list = next(main, NewsListActivity.class);
        waitFor(() -> list.adapter != null);
        // Two pulls in a row, each waited out, then one tap: exactly one item screen may start,
        // which the null check after next() confirms.
        pull(list);
        waitFor(() -> !list.mySwipeRefreshLayout.isRefreshing());
        pull(list);
        waitFor(() -> !list.mySwipeRefreshLayout.isRefreshing());
        tap(list.recyclerView, 1);
        assertEquals("Εορταστικό ωράριο", next(list, NewsViewActivity.class).titleTextView.getText().toString());
        assertNull(shadowOf(list).getNextStartedActivity());

        // Every network Robolectric reports is marked disconnected. The pull must then stop the
        // spinner at once, so there is no waitFor before the check.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        pull(list);
        assertFalse(list.mySwipeRefreshLayout.isRefreshing());
    }

    @Test
    public void itemOpenedByPushIdIsFetched() {
        MainActivity main = logIn(EMAIL, PASSWORD);
        // The pushid extra alone names the item. Its title appears only after the fetch, hence the
        // wait.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsViewActivity.class).putExtra("pushid", 1);
        NewsViewActivity item = next(main, NewsViewActivity.class, intent);
        waitFor(() -> item.titleTextView.getText().toString().equals("Καλώς ήρθατε"));
    }
}
