/*
 * Runs SplashActivity under Robolectric against a local HTTP server and checks what each screen
 * shows. The server and its port are static, so they are shared by every test in the run. serve
 * has to set the base-URL property before the activity first reads a Constants URL. Two threads
 * have to make progress together: the activity's fetch thread runs in real time, while fragment
 * commits and posted UI work run only when the paused main looper is idled. waitFor alternates
 * between the two. Several tests bypass the network and hand JSON straight to a fragment to check
 * what happens with missing keys.
 */
package altedor.in.cricketprediction;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import altedor.in.cricketprediction.fragments.Disclaimer;
import altedor.in.cricketprediction.fragments.Home;
import altedor.in.cricketprediction.fragments.Package;
import altedor.in.cricketprediction.fragments.Schedule;
import altedor.in.cricketprediction.utils.Constants;
import predictionapi.PredictionApiServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Kept across tests. The test that stops the server starts it again on the same port so the
     * URLs already built still reach it.
     */
    static HttpServer server;
    static int port;

    // Starts the stand-in API server once and points Constants.baseUrl at it.
    static void serve() throws IOException {
        if (server == null) {
            // Port 0 lets the system choose a free port, which is read back on the next line.
            server = PredictionApiServer.start(0);
            port = server.getAddress().getPort();
            // Must run before Constants is first loaded, since its URLs are built from this
            // property.
            System.setProperty("cricketprediction.baseUrl", "http://localhost:" + port + "/");
        }
    }

    static SplashActivity start() throws IOException {
        serve();
        // setup() drives the activity through creation and resume. onCreate only starts the fetch
        // thread, so Home is not in the container yet.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Home appears only once all four fetches have returned and the posted commit has run on
        // the idled looper.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Home);
        return activity;
    }

    // Lets the main looper run until the check holds, for at most the given number of 20 ms steps.
    static void waitFor(BooleanSupplier check, int steps) {
        // Stops as soon as the check holds. If it never holds, it returns quietly after the last
        // step and the caller's assertion fails instead. With the default of 500 steps the wait is
        // about 10 s.
        for (int i = 0; i < steps && !check.getAsBoolean(); i++) {
            try {
                // The real sleep gives the fetch thread and image loads time to progress. idleFor
                // then runs whatever they posted to the main looper and moves its clock 20 ms on.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static void waitFor(BooleanSupplier check) {
        waitFor(check, 500);
    }

    static void choose(SplashActivity activity, int menuItem) {
        // clickMenuItem reports whether onOptionsItemSelected handled the item. Idling then runs
        // the fragment commit that the choice scheduled.
        assertTrue(shadowOf(activity).clickMenuItem(menuItem));
        shadowOf(getMainLooper()).idle();
    }

    static void show(SplashActivity activity, Fragment fragment) {
        // The commit is asynchronous, so the looper is idled before the caller looks up any view.
        activity.show(fragment);
        shadowOf(getMainLooper()).idle();
    }

    static String text(SplashActivity activity, int id) {
        // The lookup goes through the activity's view tree, so it finds the view in whichever
        // screen was shown last.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // The texts of the list's rows, once it has laid out the given number of them.
    static List<String> rows(SplashActivity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.packages_recycler_view);
        // With count 0 the check holds at once, so there is no waiting and the current rows are
        // read.
        waitFor(() -> list.getChildCount() >= count, count == 0 ? 10 : 500);
        List<String> rows = new ArrayList<>();
        // Reads only the rows laid out at this moment, which may differ from count if the wait ran
        // out.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.packages_name)).getText().toString());
        }
        return rows;
    }

    static String infoText() {
        // Robolectric records the most recently created dialog. The Info text sits in a view with
        // the same id as the Disclaimer text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.home_txt)).getText().toString();
    }

    @Test
    public void startShowsHomeWithServedTeams() throws IOException {
        SplashActivity activity = start();
        assertEquals("India", text(activity, R.id.team_1));
        assertEquals("Australia", text(activity, R.id.team_2));
        // A fresh menu is inflated from the same resource the activity uses, and its titles are
        // checked in resource order.
        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        assertEquals(Arrays.asList("Home", "Schedule", "Packages", "Disclaimer", "Info"), titles);
    }

    // Without the setting, every API URL goes over https; the class is loaded afresh without it.
    @Test
    public void apiUrlsUseHttpsByDefault() throws Exception {
        // clearProperty returns the previous value, which the finally block restores so later
        // tests still reach the server.
        String setting = System.clearProperty("cricketprediction.baseUrl");
        // With a null parent, this loader defines Constants again from the compiled classes and
        // runs its static setup without the property. The copy the app already loaded keeps its
        // localhost URLs.
        try (URLClassLoader loader = new URLClassLoader(new URL[]{new File("target/classes").toURI().toURL()}, null)) {
            Class<?> constants = loader.loadClass(Constants.class.getName());
            for (String url : new String[]{"DISCLAIMER_URL", "LANDING_PAGE_URL", "MASTER_URL", "PACKAGES_URL",
                    "SUBMIT_IMEI", "UPCOMING_MATCHES_URL"}) {
                // The field name is passed as the assertion message, so a failure names the URL at
                // fault.
                assertTrue(url, ((String) constants.getField(url).get(null)).startsWith("https://"));
            }
        } finally {
            if (setting != null) {
                System.setProperty("cricketprediction.baseUrl", setting);
            }
        }
    }

    @Test
    public void homeShowsServedMatchAndFlags() throws IOException {
        SplashActivity activity = start();
        // Choosing Home builds a new Home from the text stored at start.
        choose(activity, R.id.menu_home);
        assertEquals(Arrays.asList("India", "Australia", "India to win by 20 runs", "Wankhede Stadium, Mumbai",
                "Toss: Australia", "Top batsman: India", "Top bowler: Australia"), Arrays.asList(text(activity, R.id.team_1),
                text(activity, R.id.team_2), text(activity, R.id.note), text(activity, R.id.venue),
                text(activity, R.id.line_1), text(activity, R.id.line_2), text(activity, R.id.line_3)));
        ImageView flag1 = activity.findViewById(R.id.flag_1), flag2 = activity.findViewById(R.id.flag_2);
        // The flag images load asynchronously from URLs in the served text, where the server has
        // put in the host the request named.
        waitFor(() -> flag1.getDrawable() != null && flag2.getDrawable() != null);
        assertNotNull(flag1.getDrawable());
        assertNotNull(flag2.getDrawable());
    }

    @Test
    public void scheduleListsServedMatches() throws IOException {
        SplashActivity activity = start();
        choose(activity, R.id.menu_schedule);
        assertEquals(Arrays.asList("India vs Australia, 20 Dec, Mumbai", "England vs South Africa, 22 Dec, London",
                "Pakistan vs New Zealand, 24 Dec, Lahore"), rows(activity, 3));
    }

    @Test
    public void packagesListsServedPackages() throws IOException {
        SplashActivity activity = start();
        choose(activity, R.id.menu_packages);
        assertEquals(Arrays.asList("Single match: Rs 99", "Series: Rs 499"), rows(activity, 2));
    }

    @Test
    public void disclaimerShowsServedText() throws IOException {
        SplashActivity activity = start();
        choose(activity, R.id.menu_disclaimer);
        assertEquals("Predictions are opinions only; no result is guaranteed.", text(activity, R.id.home_txt));
    }

    @Test
    public void infoShowsServedTextInDialog() throws IOException {
        SplashActivity activity = start();
        choose(activity, R.id.menu_info);
        assertEquals("Predictions are opinions only; no result is guaranteed.", infoText());
    }

    @Test
    public void entriesWithoutTheirKeyStillGetBlankRows() throws IOException {
        SplashActivity activity = start();
        // The first entry has no MatchDetails and still yields a row, with empty text.
        show(activity, Schedule.newInstance("[{\"MATCHES\":[{\"Other\":\"x\"},{\"MatchDetails\":\"B\"}]}]"));
        assertEquals(Arrays.asList("", "B"), rows(activity, 2));
        // Here it is the second entry, an empty object, that gets the blank row.
        show(activity, Package.newInstance("[{\"PACKAGES\":[{\"Package\":\"A\"},{}]}]"));
        assertEquals(Arrays.asList("A", ""), rows(activity, 2));
    }

    @Test
    public void disclaimerWithoutItsKeyKeepsDefaultText() throws IOException {
        SplashActivity activity = start();
        // The key is spelled as it stands here, and its entry lacks the field the screen reads, so
        // the layout's default text stays.
        show(activity, Disclaimer.newInstance("[{\"DESCLAIMER\":[{\"Other\":\"x\"}]}]"));
        assertEquals("Disclaimer", text(activity, R.id.home_txt));
    }

    @Test
    public void emptyFirstFlagLeavesBothFlagsUnloaded() throws IOException {
        SplashActivity activity = start();
        // FLAG_1 is empty while FLAG_2 is a valid served image URL, and the test expects neither
        // image to load.
        show(activity, Home.newInstance("[{\"HOME\":[{\"TEAM_1\":\"A\",\"FLAG_1\":\"\",\"FLAG_2\":\"http://localhost:"
                + port + "/flags/2.png\"}]}]"));
        assertEquals("A", text(activity, R.id.team_1));
        ImageView flag2 = activity.findViewById(R.id.flag_2);
        // This wait, about 1 s, is expected to run out, giving the second flag time to load if it
        // were going to.
        waitFor(() -> flag2.getDrawable() != null, 50);
        assertNull(((ImageView) activity.findViewById(R.id.flag_1)).getDrawable());
        assertNull(flag2.getDrawable());
    }

    @Test
    public void unansweredServerLeavesEveryScreenAtItsDefaults() throws IOException {
        // serve runs first so the port is fixed and the URLs point at it. Stopping the server then
        // makes every fetch fail, so get returns null for all four texts.
        serve();
        server.stop(0);
        try {
            SplashActivity activity = start();
            assertEquals("", text(activity, R.id.team_1));
            choose(activity, R.id.menu_schedule);
            assertEquals(0, rows(activity, 0).size());
            choose(activity, R.id.menu_packages);
            assertEquals(0, rows(activity, 0).size());
            choose(activity, R.id.menu_disclaimer);
            assertEquals("Disclaimer", text(activity, R.id.home_txt));
            choose(activity, R.id.menu_info);
            assertEquals("Disclaimer", infoText());
        } finally {
            // Restarted on the same port because the property and the URLs already built still
            // name it. Doing it in finally keeps later tests working even if an assertion here
            // fails.
            server = PredictionApiServer.start(port);
        }
    }
}
