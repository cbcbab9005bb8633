/*
 * Robolectric tests of the launcher grid and the screens it opens: the read counter and rate
 * dialog kept in MyPrefs1, the store, share and Facebook intents, the three web screens, and up
 * and back on every screen. grid() builds a fresh gridlayout, and next() pops the latest intent
 * the activity tried to start, or null if there is none. pref() reads a stored string, and click()
 * and latestDialog() run pending main-looper work so dialog actions have taken effect before the
 * asserts.
 */
package nordemex.richdadpoordad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GridTest {

    /**
     * The app's own store page; the rate intent's data and the end of the share text must match it
     * exactly.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=nordemex.richdadpoordad";

    private final Application app = RuntimeEnvironment.getApplication();

    private gridlayout grid() {
        return Robolectric.buildActivity(gridlayout.class).setup().get();
    }

    private Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private String pref(String key) {
        return app.getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE).getString(key, null);
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        // The cast fails unless the latest dialog is an androidx AlertDialog, as RateDialog
        // builds.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void launcherOpensGridWithUpArrow() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(gridlayout.class.getName(), launch.getComponent().getClassName());
        ActionBar bar = Robolectric.buildActivity(gridlayout.class, launch).setup().get().getSupportActionBar();
        // Masks the display options for the home-as-up bit, which the grid must have turned on.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }

    @Test
    public void readOpensHomeTwiceThenRateDialogUntilNever() {
        gridlayout grid = grid();
        // Trace: clicks 1 and 2 each open home and store count "1", then "2"; click 3 opens
        // nothing, shows the dialog and resets count to "0".
        for (int click = 1; click <= 2; click++) {
            grid.ClickAct1(null);
            assertEquals(home.class.getName(), next(grid).getComponent().getClassName());
            assertEquals(String.valueOf(click), pref("count"));
        }
        grid.ClickAct1(null);
        assertEquals(null, next(grid));
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("0", pref("count"));

        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        // After never, count_disable is "2" and four further clicks all open home, past the point
        // where a third click would have raised the dialog.
        assertEquals("2", pref("count_disable"));
        for (int click = 1; click <= 4; click++) {
            grid.ClickAct1(null);
            assertEquals(home.class.getName(), next(grid).getComponent().getClassName());
        }
    }

    @Test
    public void readCountSurvivesRestart() {
        gridlayout first = grid();
        first.ClickAct1(null);
        first.ClickAct1(null);
        // A fresh grid reads the two stored clicks back from prefs, so its first click is the
        // third overall and raises the dialog.
        gridlayout second = grid();
        second.ClickAct1(null);
        assertTrue(latestDialog().isShowing());
    }

    @Test
    public void rateOpensStorePageFromGridAndDialogAndLaterCloses() {
        gridlayout grid = grid();
        grid.ClickAct2(null);
        Intent rate = next(grid);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());

        // An empty title and message are fine; the buttons take their labels from string
        // resources.
        new RateDialog().showDialog(grid, "", "");
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(STORE, next(grid).getDataString());

        new RateDialog().showDialog(grid, "", "");
        AlertDialog dialog = latestDialog();
        click(dialog, DialogInterface.BUTTON_NEUTRAL);
        // Later has a null listener, yet the dialog still dismisses and starts nothing.
        assertFalse(dialog.isShowing());
        assertEquals(null, next(grid));
    }

    @Test
    public void gridOpensWebScreensWithTitleAndPageKeptInside() throws Exception {
        gridlayout grid = grid();
        // Given that order, ClickAct7 opens home_videos, ClickAct5 opens home_article and
        // ClickAct3 opens otherapps.
        grid.ClickAct3(null);
        grid.ClickAct5(null);
        grid.ClickAct7(null);
        // started intents come back last first
        String[][] screens = {{home_videos.class.getName(), "Latest videos"},
                {home_article.class.getName(), "Articles"}, {otherapps.class.getName(), "Other apps"}};
        for (String[] screen : screens) {
            Intent intent = next(grid);
            assertEquals(screen[0], intent.getComponent().getClassName());
            AppCompatActivity web = Robolectric.buildActivity(
                    Class.forName(screen[0]).asSubclass(AppCompatActivity.class), intent).setup().get();
            assertEquals(screen[1], web.getSupportActionBar().getTitle());
            WebView webView = web.findViewById(R.id.webView1);
            // The prefix check accepts both the http and the https pages the screens load.
            assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("http"));
            // Compares the exact class, so a WebViewClient subclass would fail.
            assertEquals(WebViewClient.class, shadowOf(webView).getWebViewClient().getClass());
        }
    }

    @Test
    public void bothShareHandlersOpenChooserWithMessage() {
        gridlayout grid = grid();
        grid.ClickAct4(null);
        grid.share(null);
        // ClickAct4 and share must each start an identical chooser, so the loop checks both
        // recorded intents the same way.
        for (int i = 0; i < 2; i++) {
            Intent chooser = next(grid);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("text/plain", send.getType());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
        }
    }

    @Test
    public void facebookOpensAppPageElseWebPage() {
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/ExamplePage"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, handler("browser"));
        gridlayout grid = grid();
        grid.ClickAct6(null);
        assertEquals("http://www.facebook.com/ExamplePage", next(grid).getDataString());

        Intent fbApp = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(fbApp, handler("facebook"));
        grid.ClickAct6(null);
        assertEquals("fb://page/000000000000000", next(grid).getDataString());
    }

    /**
     * Minimal resolve entry whose activity name is built from name; for example "facebook" gives
     * facebook.Main.
     */
    private static ResolveInfo handler(String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = name;
        info.activityInfo.name = name + ".Main";
        return info;
    }

    @Test
    public void upAndBackFinishEveryScreen() {
        Class<?>[] screens = {gridlayout.class, home.class, digital_1.class, feedback.class,
                otherapps.class, home_article.class, home_videos.class};
        for (Class<?> screen : screens) {
            // The page extra is needed by the reader and is passed to every screen alike.
            Intent intent = new Intent(app, screen).putExtra("creatorName1", "1");
            Activity up = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
            shadowOf(up).clickMenuItem(android.R.id.home);
            assertTrue(screen.getSimpleName(), up.isFinishing());
            // A second instance is built for back, since the first is already finishing.
            Activity back = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
            back.onBackPressed();
            assertTrue(screen.getSimpleName(), back.isFinishing());
        }
    }
}
