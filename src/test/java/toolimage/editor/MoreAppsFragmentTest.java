package toolimage.editor;

import static org.junit.Assert.assertEquals;
import static toolimage.editor.MoreAppsExample.host;
import static toolimage.editor.MoreAppsExample.waitFor;

import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.sun.net.httpserver.HttpServer;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import moreapps.lib.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import server.StandInServer;
import toolimage.editor.ui.widget.findmore.MoreAppsFragment;
import toolimage.editor.ui.widget.findmore.MoreAppsFragment.Builder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreAppsFragmentTest {
    private Path apps;
    private HttpServer server;
    private FragmentActivity a;
    private RecyclerView list;

    @Before
    public void start() throws Exception {
        // The file must exist before serve(), because the server is given its path.
        apps = Files.createTempFile("apps", null);
        write("Alpha", "Beta");
        serve();
    }

    private void serve() throws Exception {
        server = StandInServer.start(8765, apps.toString(), "stubs/server/files");
    }

    @After
    public void stop() throws Exception {
        server.stop(0);
        Files.delete(apps);
    }

    // The apps, with icons app1.png, app2.png, ... (no app5.png)
    private void write(String... names) throws Exception {
        // write("Alpha", "Beta") gives
        // {"apps":[{"name":"Alpha","icon":"…/app1.png"},{"name":"Beta","icon":"…/app2.png"}],"config":{"ads":1}}.
        // With no names it gives "apps":[].
        String s = "";
        for (int i = 0; i < names.length; i++)
            s += (i > 0 ? "," : "") + "{\"name\":\"" + names[i] + "\",\"icon\":\"http://127.0.0.1:8765/icons/app" + (i + 1) + ".png\"}";
        Files.write(apps, ("{\"apps\":[" + s + "],\"config\":{\"ads\":1}}").getBytes());
    }

    private void open(MoreAppsFragment fragment) {
        a = host(fragment);
        list = a.findViewById(R.id.recycleview);
    }

    private void open() {
        open(new Builder().build());
    }

    private String widget() {
        TextView w = a.findViewById(R.id.myLoadingWidget);
        return w.getVisibility() == View.GONE ? "gone" : w.getText().toString();
    }

    private boolean shows(int text) {
        return widget().equals(a.getString(text));
    }

    private int iconPixel(int position) {
        ImageView icon = list.getChildAt(position).findViewById(R.id.myImageViewIcon);
        // Reads the source bitmap of the RoundedDrawable, so this holds only once Picasso has set
        // the loaded icon; a placeholder that is not a RoundedDrawable would fail the cast.
        return ((RoundedDrawable) icon.getDrawable()).getSourceBitmap().getPixel(0, 0);
    }

    @Test
    @Config(qualifiers = "w500dp-h800dp")
    public void firstShowLoadsTheServersAppsIntoAGrid() throws Exception {
        // Loading shows before the server answers. Three children means the header plus two apps,
        // and the app2 colour check waits for the icon download too, not just the rows.
        open();
        assertEquals(a.getString(R.string.loading), widget());
        // 0xFF43A047: the colour of icons/app2.png
        waitFor(() -> list.getChildCount() == 3 && iconPixel(2) == 0xFF43A047);
        assertEquals("gone", widget());
        assertEquals("Beta", ((TextView) list.getChildAt(2).findViewById(R.id.myTextViewCategory)).getText().toString());
        ImageView ad = (ImageView) list.getChildAt(0);
        assertEquals(0xFFFFD54F, RoundedDrawable.drawableToBitmap(ad.getDrawable()).getPixel(0, 0));
        // 3 spans (500dp over sdp's 160dp _100sdp): the header spans the row, an app one span
        assertEquals(list.getWidth(), ad.getWidth());
        // A delta of 1 allows for the rounding of a width split three ways.
        assertEquals(list.getWidth() / 3, list.getChildAt(1).getWidth(), 1);
    }

    /**
     * After the file becomes "null", a refresh ends in load_error, yet child 1 must still hand
     * Alpha to the listener, so a failed load leaves the old items in place.
     */
    @Test
    public void tapHandsTheAppToTheHost() throws Exception {
        MoreAppsFragment fragment = new Builder().build();
        String[] clicked = new String[1];
        fragment.setOnAppClickListener(item -> clicked[0] = item.getName());
        open(fragment);
        waitFor(() -> list.getChildCount() == 3);
        list.getChildAt(2).performClick();
        assertEquals("Beta", clicked[0]);
        // a refresh without the apps section keeps the shown grid tappable
        Files.write(apps, "null".getBytes());
        pull();
        waitFor(() -> shows(R.string.load_error));
        clicked[0] = null;
        list.getChildAt(1).performClick();
        assertEquals("Alpha", clicked[0]);
    }

    private void pull() throws Exception {
        // Sends 21 events from (100, 100) downward in steps of 20: action 0 (down) at y = 0, 2
        // (move) in between and 1 (up) at y = 400.
        ViewGroup swipe = a.findViewById(R.id.swipe_container);
        for (int y = 0; y <= 400; y += 20) // down, moves, up
            swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 0 ? 0 : y < 400 ? 2 : 1, 100, 100 + y, 0));
        // Robolectric never calls the spinner view's onAnimationEnd
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(swipe.getChildAt(1));
    }

    /**
     * After a pull, the third app shows as a fourth child. A second fragment then shows no loading
     * and at once has 4 items, so it reuses the last refreshed list without asking the server.
     */
    @Test
    public void pullRefreshesAndASecondFragmentUsesTheCache() throws Exception {
        open();
        waitFor(() -> list.getChildCount() == 3);
        write("Alpha", "Beta", "Gamma");
        pull();
        waitFor(() -> list.getChildCount() == 4);
        open();
        // no request: no loading shown
        assertEquals("gone", widget());
        assertEquals(4, list.getAdapter().getItemCount());
    }

    /**
     * Five apps get icons app1.png to app5.png. app5.png does not exist, so position 5 must fall
     * back to the default icon, whose pixel is 0xFFFFD54F. The list's grandparent carries the dark
     * background.
     */
    @Test
    public void builderSetsDarkThemeItemLayoutAndDefaultIcon() throws Exception {
        write("A", "B", "C", "D", "E");
        open(new Builder().setDarkTheme(true).setItemId(R.layout.item_game_category_dark)
                .setDefaultIcon(R.drawable.bg_ads_place_holder).build());
        waitFor(() -> list.getChildCount() == 6);
        // the dark theme's background (light: 0xFFFAFAFA)
        assertEquals(0xFF303030, ((ColorDrawable) ((View) list.getParent().getParent()).getBackground()).getColor());
        assertEquals(0xFF37474F, ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());
        assertEquals(0xFFFFD54F, iconPixel(5));
    }

    /**
     * With the server down the first load fails. A tap on the error shows loading again at once.
     * Undecodable data fails again, and an empty apps array gives empty_list. The config object is
     * stored in the "moreapps" preferences as its JSON text.
     */
    @Test
    public void serverDownOrBadDataShowsTheErrorATapLoadsAgain() throws Exception {
        server.stop(0);
        open();
        waitFor(() -> shows(R.string.load_error));
        Files.write(apps, "{\"apps\":\"none\"}".getBytes()); // data that does not decode
        serve();
        a.findViewById(R.id.myLoadingWidget).performClick();
        assertEquals(a.getString(R.string.loading), widget());
        waitFor(() -> shows(R.string.load_error));
        write();
        a.findViewById(R.id.myLoadingWidget).performClick();
        waitFor(() -> shows(R.string.empty_list));
        assertEquals("{\"ads\":1}", a.getSharedPreferences("moreapps", 0).getString("config", null));
    }
}
