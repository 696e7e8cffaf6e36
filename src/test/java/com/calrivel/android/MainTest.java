/*
 * Launches the app logged in, with a MockWebServer answering the server-list request, and checks
 * MainActivity's pager, bottom menu, inset handling, server list and language setting. setUp
 * stores the session before each launch so the splash routes to MainActivity. Each test queues the
 * server-list answer before starting, because the server list page sends its request during
 * launch, before any menu click.
 */
package com.calrivel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.calrivel.android.base.App;

import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * Two servers in Server's JSON shape; serverListShowsTheServersTheApiServes expects their
     * names in this order.
     */
    private static final String SERVERS = "{\"message\":\"Server list.\",\"data\":[{\"name\":\"Frankfurt 1\"},{\"name\":\"London 2\"}]}";
    private MockWebServer api;

    @Before
    public void setUp() throws Exception {
        api = AppRun.startApi();
        // Logged in before launch so the splash routes to MainActivity; the user name feeds the
        // home page's "User: ..." line.
        App.sm.setLogin(true);
        App.sm.setUserName("ann@example.com");
    }

    @After
    public void tearDown() throws Exception {
        api.shutdown();
    }

    /** Launches the app while logged in, with the server list that the API answers. */
    private MainActivity startMain(MockResponse serverList) throws Exception {
        api.enqueue(serverList);
        return (MainActivity) AppRun.start();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void bottomMenuShowsEachPageAndMarksOnlyItsItem() throws Exception {
        MainActivity main = startMain(new MockResponse().setBody(SERVERS));
        // Page 0, home, is shown first, and its menu item starts out marked.
        assertEquals(0, MainActivity.vpMain.getCurrentItem());
        assertEquals("User: ann@example.com", text(main, R.id.tvHomeUserName));
        int selected = ContextCompat.getColor(main, R.color.main_menu_selected_color);
        assertEquals(selected, ((ImageView) main.findViewById(R.id.ivMenuHomeImg)).getImageTintList().getDefaultColor());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivMenuHomeSel).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ivMenuSettingSel).getVisibility());

        int[] items = {R.id.rlMenuHome, R.id.rlMenuServerList, R.id.rlMenuSetting};
        int[] icons = {R.id.ivMenuHomeImg, R.id.ivMenuServerListImg, R.id.ivMenuSettingImg};
        int[] indicators = {R.id.ivMenuHomeSel, R.id.ivMenuServerListSel, R.id.ivMenuSettingSel};
        // Visits the server list, then settings, then home, so every item is checked both after
        // being chosen and after another item was chosen.
        for (int page : new int[]{1, 2, 0}) {
            main.findViewById(items[page]).performClick();
            assertEquals(page, MainActivity.vpMain.getCurrentItem());
            for (int i = 0; i < 3; i++) {
                int color = ContextCompat.getColor(main, i == page ? R.color.main_menu_selected_color : R.color.main_menu_unselected_color);
                // The chosen icon gets the selected color as an SRC_IN color filter and the others
                // get the unselected color; only the chosen item's indicator is visible.
                assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN), ((ImageView) main.findViewById(icons[i])).getColorFilter());
                assertEquals(i == page ? View.VISIBLE : View.GONE, main.findViewById(indicators[i]).getVisibility());
            }
        }
    }

    @Test
    public void systemBarInsetsPadTheRootAndLiftTheMenuOnce() throws Exception {
        MainActivity main = startMain(new MockResponse().setBody(SERVERS));
        View root = main.findViewById(R.id.rlMainRoot);
        View menu = main.findViewById(R.id.llBottomMenu);
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars(), Insets.of(10, 40, 20, 30)).build();
        // Dispatched twice: the expected bottom margin is 30, not 60, which shows the inset is
        // set, not added, on each pass.
        ViewCompat.dispatchApplyWindowInsets(root, insets);
        ViewCompat.dispatchApplyWindowInsets(root, insets);

        // The root takes the left, top and right insets as padding but not the bottom, which goes
        // to the menu's margin instead.
        assertEquals(Arrays.asList(10, 40, 20, 0), Arrays.asList(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), root.getPaddingBottom()));
        assertEquals(30, ((RelativeLayout.LayoutParams) menu.getLayoutParams()).bottomMargin);
    }

    @Test
    public void serverListShowsTheServersTheApiServes() throws Exception {
        MainActivity main = startMain(new MockResponse().setBody(SERVERS));
        // Waits on the shared list; the same callback fills the adapter right after it, so once
        // the list holds two entries the list view's adapter holds the names too.
        AppRun.idleUntil(() -> App.serverList.size() == 2);
        assertEquals("/api/servers", api.takeRequest().getPath());

        ListView list = main.findViewById(R.id.lvServerList);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Frankfurt 1", list.getAdapter().getItem(0));
        assertEquals("London 2", list.getAdapter().getItem(1));
    }

    @Test
    public void serverListErrorStatusShowsItsToast() throws Exception {
        // The 405 reaches the error branch, whose message table maps it to "Method Not Allowed.";
        // the shared list stays empty.
        startMain(new MockResponse().setResponseCode(405));
        AppRun.idleUntil(() -> "Method Not Allowed.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(App.serverList.isEmpty());
    }

    @Test
    public void choosingALanguageStoresItAndHomeShowsIt() throws Exception {
        MainActivity main = startMain(new MockResponse().setBody(SERVERS));
        main.findViewById(R.id.rlMenuSetting).performClick();
        ListView languages = main.findViewById(R.id.lvSettingLanguage);
        // Looks up the index by code so the test does not depend on the order of the array.
        int german = Arrays.asList(main.getResources().getStringArray(R.array.languages)).indexOf("de");
        languages.performItemClick(languages.getChildAt(german), german, german);

        assertEquals("de", App.sm.getLanguage());
        // Checks the listener's effect: the home page's language line shows the newly stored code.
        assertEquals("Language: de", text(main, R.id.tvHomeLanguage));
    }
}
