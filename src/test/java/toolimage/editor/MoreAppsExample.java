/*
 * Builds MoreAppsFragment with default options, hosts it in a bare FragmentActivity, and waits
 * until the list has more than its first child. It then prints each app name and clicks the first
 * app. host and waitFor are static so that MoreAppsFragmentTest can reuse them.
 */
package toolimage.editor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.squareup.picasso.PicassoProvider;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import moreapps.lib.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import toolimage.editor.ui.widget.findmore.MoreAppsFragment;

// Library example (see README), not a test: MoreAppsFragment in a host app against the stand-in
// server; prints its apps and taps one.
@RunWith(RobolectricTestRunner.class)
public class MoreAppsExample {
    @Test
    public void run() throws Exception {
        MoreAppsFragment fragment = new MoreAppsFragment.Builder().build();
        fragment.setOnAppClickListener(item -> System.out.println("Clicked: " + item.getName()));
        RecyclerView list = host(fragment).findViewById(R.id.recycleview);
        // Child 0 is the header image, not an app, so both the wait and the loop start counting
        // apps at position 1.
        waitFor(() -> list.getChildCount() > 1);
        for (int i = 1; i < list.getChildCount(); i++)
            System.out.println("App: " + ((TextView) list.getChildAt(i).findViewById(R.id.myTextViewCategory)).getText());
        list.getChildAt(1).performClick();
    }

    static FragmentActivity host(Fragment fragment) {
        // Retrofit checks this property once, when its Platform class loads, so it must be set
        // before anything in the process first uses Retrofit.
        System.setProperty("java.vm.name", "Dalvik"); // Retrofit: callbacks on the main thread
        Robolectric.setupContentProvider(PicassoProvider.class);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow creates the fragment's view synchronously, so the caller can find recycleview
        // as soon as this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    // Runs the main looper until the condition holds; fails after 5 s.
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round advances the main looper's clock by 100 ms, running due tasks, then sleeps 20
        // ms of real time for network threads. After 50 rounds the final assert fails if the
        // condition still does not hold.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
