/*
 * Reuses ScreensTest's helpers, so the server start, base-URL setting and looper waits are exactly
 * those of the tests. Nothing is asserted beyond the helpers' own checks, and the results go only
 * to standard output.
 */
package altedor.in.cricketprediction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static altedor.in.cricketprediction.ScreensTest.choose;
import static altedor.in.cricketprediction.ScreensTest.infoText;
import static altedor.in.cricketprediction.ScreensTest.rows;
import static altedor.in.cricketprediction.ScreensTest.text;

/**
 * The README's start, not a test (surefire's normal run skips it): starts the stand-in API server,
 * launches SplashActivity under Robolectric, chooses each menu item and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws Exception {
        // Returns once Home is in the container, that is, after all four fetches.
        SplashActivity activity = ScreensTest.start();
        choose(activity, R.id.menu_home);
        // Also prints line_4, which the tests do not check.
        System.out.println("Home: " + text(activity, R.id.team_1) + " vs " + text(activity, R.id.team_2) + " | "
                + text(activity, R.id.note) + " | " + text(activity, R.id.venue) + " | " + text(activity, R.id.line_1)
                + " | " + text(activity, R.id.line_2) + " | " + text(activity, R.id.line_3) + " | "
                + text(activity, R.id.line_4));
        choose(activity, R.id.menu_schedule);
        // Waits only until at least one row is laid out, then prints every row present at that
        // moment.
        System.out.println("Schedule: " + rows(activity, 1));
        choose(activity, R.id.menu_packages);
        System.out.println("Packages: " + rows(activity, 1));
        choose(activity, R.id.menu_disclaimer);
        System.out.println("Disclaimer: " + text(activity, R.id.home_txt));
        choose(activity, R.id.menu_info);
        System.out.println("Info: " + infoText());
    }
}
