/*
 * Robolectric tests of the reader, digital_1. They check which asset page each tag in
 * "creatorName1" loads, and how the last page and scroll offset are kept as strings under
 * "creator1" and "scrolly" in MyPrefs1. They also check the controls for background, text colour,
 * theme and zoom. reader() opens a page directly, url() returns the WebView's last loaded URL, and
 * loadFinished() triggers the offset restore that follows a finished load.
 */
package nordemex.richdadpoordad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);

    private digital_1 reader(String page) {
        Intent intent = new Intent(app, digital_1.class).putExtra("creatorName1", page);
        return Robolectric.buildActivity(digital_1.class, intent).setup().get();
    }

    private static String url(digital_1 reader) {
        return shadowOf(reader.webView).getLastLoadedUrl();
    }

    /** What the WebView reports when a load reaches 100, then the 300 ms the reader waits. */
    private static void loadFinished(digital_1 reader) {
        shadowOf(reader.webView).getWebChromeClient().onProgressChanged(reader.webView, 100);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    @Test
    public void homeOpensEachPageInReaderUnderItsTitle() {
        home contents = Robolectric.buildActivity(home.class).setup().get();
        // All 14 tags on the contents screen are looked up by tag, so each must exist in the
        // layout; otherwise findViewWithTag returns null and the click throws.
        String[] pages = {"100", "13", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
        for (String page : pages) {
            Button control = contents.getWindow().getDecorView().findViewWithTag(page);
            control.performClick();
            Intent intent = shadowOf(contents).getNextStartedActivity();
            assertEquals(digital_1.class.getName(), intent.getComponent().getClassName());
            assertEquals(page, intent.getStringExtra("creatorName1"));
            // Seeding a nonzero offset before each open lets the "0" check below show that opening
            // a page resets it.
            prefs.edit().putString("scrolly", "55").commit();

            digital_1 reader = Robolectric.buildActivity(digital_1.class, intent).setup().get();
            // Tag to asset, for example "100" gives summary.html, "12" ackn.html, "13"
            // chapter0.html and "7" chapter7.html.
            String file = page.equals("100") ? "summary" : page.equals("12") ? "ackn"
                    : page.equals("13") ? "chapter0" : "chapter" + page;
            assertEquals("file:///android_asset/" + file + ".html", url(reader));
            assertEquals(control.getText().toString(), reader.getSupportActionBar().getTitle());
            // Opening a page by number stores that number as the page to continue from.
            assertEquals(page, prefs.getString("creator1", null));
            assertEquals("0", prefs.getString("scrolly", null));
        }
    }

    @Test
    public void continueReopensStoredPageAtStoredOffsetAndKeepsNewOffset() {
        home contents = Robolectric.buildActivity(home.class).setup().get();
        contents.getWindow().getDecorView().findViewWithTag("300").performClick();
        Intent intent = shadowOf(contents).getNextStartedActivity();
        assertEquals("300", intent.getStringExtra("creatorName1"));
        // Stored after the click but before the reader is built, so the reader reads them when it
        // opens.
        prefs.edit().putString("creator1", "5").putString("scrolly", "240").commit();

        digital_1 reader = Robolectric.buildActivity(digital_1.class, intent).setup().get();
        assertEquals("file:///android_asset/chapter5.html", url(reader));
        loadFinished(reader);
        // The stored 240 is applied only once the load reports 100 and 300 ms have passed.
        assertEquals(240, reader.webView.getScrollY());

        reader.webView.scrollTo(0, 77);
        // A user interaction saves the current offset as the string "77", and the next finished
        // load restores it.
        reader.onUserInteraction();
        assertEquals("77", prefs.getString("scrolly", null));
        loadFinished(reader);
        assertEquals(77, reader.webView.getScrollY());
    }

    @Test
    public void continueWithNothingStoredOpensPageOneAtOffsetOne() {
        // Robolectric starts each test with empty prefs, so continue falls back to chapter 1 at
        // offset 1, not 0.
        digital_1 reader = reader("300");
        assertEquals("file:///android_asset/chapter1.html", url(reader));
        loadFinished(reader);
        assertEquals(1, reader.webView.getScrollY());
    }

    @Test
    public void swatchesSetTheirBackgrounds() {
        digital_1 reader = reader("1");
        int[] backgrounds = {R.color.backgroundtheme, R.color.white, R.color.black1, R.drawable.back1,
                R.drawable.back2, R.drawable.back3, R.drawable.back4, R.drawable.back5, R.drawable.back6,
                R.drawable.back7, R.drawable.back8, R.drawable.back9, R.drawable.back10};
        // The swatches are the first child of the first child of controlsLayout, 13 of them in the
        // order of backgrounds; each click must set the WebView background from that resource.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) reader.controlsLayout.getChildAt(0)).getChildAt(0);
        assertEquals(backgrounds.length, swatches.getChildCount());
        for (int i = 0; i < backgrounds.length; i++) {
            swatches.getChildAt(i).performClick();
            assertEquals(backgrounds[i], shadowOf(reader.webView.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void arrowsCollapseAndExpandControls() {
        digital_1 reader = reader("1");
        View[] controls = {reader.controlsLayout, reader.plusButton, reader.minusButton,
                reader.blackButton, reader.grayButton, reader.whiteButton};
        reader.arrowLeft.performClick();
        assertEquals(View.VISIBLE, reader.arrowRight.getVisibility());
        assertEquals(View.GONE, reader.arrowLeft.getVisibility());
        // Collapsing hides the strip background with INVISIBLE, which keeps its space, while the
        // controls themselves go GONE.
        assertEquals(View.INVISIBLE, reader.horizontalBackground.getVisibility());
        for (View control : controls) {
            assertEquals(View.GONE, control.getVisibility());
        }
        reader.arrowRight.performClick();
        assertEquals(View.GONE, reader.arrowRight.getVisibility());
        assertEquals(View.VISIBLE, reader.arrowLeft.getVisibility());
        assertEquals(View.VISIBLE, reader.horizontalBackground.getVisibility());
        for (View control : controls) {
            assertEquals(View.VISIBLE, control.getVisibility());
        }
    }

    @Test
    public void textColourButtonsClickThePageElementsThatEveryPageHolds() throws Exception {
        digital_1 reader = reader("1");
        String[] colours = {"black", "white", "gray"};
        Button[] buttons = {reader.blackButton, reader.whiteButton, reader.grayButton};
        for (int i = 0; i < colours.length; i++) {
            buttons[i].performClick();
            // Each button loads a URL naming the element "<colour>id", so every page must hold
            // those elements, which the asset scan below checks.
            assertTrue(url(reader).contains("getElementById('" + colours[i] + "id')"));
        }
        String[] files = app.getAssets().list("");
        int pages = 0;
        for (String file : files) {
            if (!file.endsWith(".html")) {
                continue;
            }
            try (InputStream in = app.getAssets().open(file)) {
                // A delimiter of \A, the start of input, makes the whole file one token.
                String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                for (String colour : colours) {
                    assertTrue(file, html.contains("id=\"" + colour + "id\" onclick=\"document.body.style.color='" + colour + "'\""));
                }
            }
            pages++;
        }
        // Fourteen HTML assets, one for each tag on the contents screen.
        assertEquals(14, pages);
    }

    @Test
    public void themeThreeSelectsGrayText() {
        // Theme "3" must make the reader load the gray text script 300 ms after it starts.
        prefs.edit().putString("themenumber", "3").commit();
        digital_1 reader = reader("1");
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(url(reader).contains("getElementById('grayid')"));
    }

    @Test
    public void plusAndMinusStepTextZoomByTen() {
        digital_1 reader = reader("1");
        int zoom = reader.webView.getSettings().getTextZoom();
        // Trace: plus takes the zoom to zoom+10 and two minus clicks take it to zoom-10, so each
        // click steps by exactly 10.
        reader.plusButton.performClick();
        assertEquals(zoom + 10, reader.webView.getSettings().getTextZoom());
        reader.minusButton.performClick();
        reader.minusButton.performClick();
        assertEquals(zoom - 10, reader.webView.getSettings().getTextZoom());
    }
}
