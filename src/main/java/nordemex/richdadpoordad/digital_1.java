/*
 * Shows one HTML page from the app's assets in a WebView, chosen by the number in the
 * "creatorName1" intent extra, and lets the reader change its background, text color and text
 * size. onCreate resolves the page number and then loads the page. For 300 it reads back the last
 * page and offset from the "MyPrefs1" preferences; for any other number it records that page there
 * with a zero offset. When loading reaches 100 percent, restoreScroll scrolls to the offset and
 * sets scrollRestored, which lets onUserInteraction start saving new offsets. A banner and an
 * interstitial ad are loaded in onCreate, and the interstitial is shown on back or home when one
 * is ready.
 */
package nordemex.richdadpoordad;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Objects;

public class digital_1 extends AppCompatActivity {

    /**
     * Banner view; after its first load in onCreate, its listener issues every further request.
     */
    private AdView adView;
    /**
     * Created and loaded in onCreate; onBackPressed and onOptionsItemSelected dereference it, so
     * they rely on onCreate having run.
     */
    private InterstitialAd interstitialAd;

    /**
     * The one page view that the handlers here act on: background handlers replace its background,
     * text handlers run scripts in it, and zoom handlers change its settings.
     */
    WebView webView;
    RelativeLayout layoutBackground;
    RelativeLayout controlsLayout;
    /**
     * Each of Click_left and Click_right shows one of these two arrows and hides the other.
     */
    ImageView arrowRight,arrowLeft;
    View horizontalBackground;
    Button blackButton;
    Button grayButton;
    Button whiteButton;
    ImageView minusButton;
    ImageView plusButton;
    /**
     * Parsed from the string preference "themenumber", default "0"; onCreate acts only on 0 and 3,
     * and no method here writes that preference.
     */
    int themeNumber;
    /**
     * Vertical offset in pixels. It is read from prefs in onCreate, overwritten on every user
     * interaction once it has been restored, and passed to restoreScroll when the page finishes
     * loading.
     */
    int scrollY = 0;
    /**
     * Set to true only inside restoreScroll's delayed runnable and never set back to false, so
     * after the first completed load every later interaction saves the offset.
     */
    boolean scrollRestored = false;

    /**
     * Posts to the WebView's message queue, so the scroll runs on the UI thread about 300 ms after
     * the call. The parameter shadows the field, so the offset is taken when the call is made: for
     * a saved offset of 1200, a load finishing at time t scrolls to (0, 1200) at roughly t + 300
     * ms and only then enables saving.
     */
    private void restoreScroll(final int scrollY){
        webView.postDelayed(new Runnable(){
            public void run(){
                webView.scrollTo(0, scrollY);
                scrollRestored = true;
            }
        }, 300);
    }
    /**
     * Waits 300 ms, then runs a script in the page that looks up the element with id 'grayid' and
     * dispatches a synthetic click event on it that bubbles and can be canceled, so the page's own
     * click handler for that element does the work. It has an effect only when the loaded page
     * contains that id.
     */
    private void selectGrayText(){
        webView.postDelayed(new Runnable(){
            public void run(){
                webView.loadUrl("javascript:(function(){l=document.getElementById('grayid');e=document.createEvent('HTMLEvents');e.initEvent('click',true,true);l.dispatchEvent(e);})()");
            }
        }, 300);
    }
    /**
     * Background handlers: each one replaces whatever background the WebView had with a color or
     * drawable resource, so the last one tapped wins. None of them writes a preference, so a new
     * launch again gets the background chosen in onCreate from "themenumber".
     */
    public void Click_0(View v){
        webView.setBackgroundResource(R.color.backgroundtheme);
    }
    public void Click_0a(View v){
        //white
        webView.setBackgroundResource(R.color.white);
    }
    public void Click_0b(View v){
        webView.setBackgroundResource(R.color.black1);
    }
    public void Click_1(View v){
        webView.setBackgroundResource(R.drawable.back1);
    }
    public void Click_2(View v){
        webView.setBackgroundResource(R.drawable.back2);
    }
    public  void Click_3(View v){
        webView.setBackgroundResource(R.drawable.back3);
    }
    public void Click_4(View v){
        webView.setBackgroundResource(R.drawable.back4);
    }
    public void Click_5(View v){
        webView.setBackgroundResource(R.drawable.back5);
    }
    public void Click_6(View v){
        webView.setBackgroundResource(R.drawable.back6);
    }
    public void Click_7(View v){
        webView.setBackgroundResource(R.drawable.back7);
    }
    public void Click_8(View v){
        webView.setBackgroundResource(R.drawable.back8);
    }
    public void Click_9(View v){
        webView.setBackgroundResource(R.drawable.back9);
    }
    public void Click_10(View v){
        webView.setBackgroundResource(R.drawable.back10);
    }
    /**
     * Collapses the controls panel: it hides the panel and its five buttons, leaving arrowRight to
     * reopen it. horizontalBackground becomes INVISIBLE rather than GONE, so it keeps its space in
     * the layout while hidden.
     */
    public void Click_left(View v){
        arrowRight.setVisibility(View.VISIBLE);
        arrowLeft.setVisibility(View.GONE);
        horizontalBackground.setVisibility(View.INVISIBLE);
        controlsLayout.setVisibility(View.GONE);

        plusButton.setVisibility(View.GONE);
        minusButton.setVisibility(View.GONE);
        blackButton.setVisibility(View.GONE);
        grayButton.setVisibility(View.GONE);
        whiteButton.setVisibility(View.GONE);
    }
    /**
     * Reverses every visibility change made by Click_left, leaving arrowLeft as the way to
     * collapse the panel again.
     */
    public void Click_right(View v){
        controlsLayout.setVisibility(View.VISIBLE);
        arrowRight.setVisibility(View.GONE);
        arrowLeft.setVisibility(View.VISIBLE);
        horizontalBackground.setVisibility(View.VISIBLE);

        plusButton.setVisibility(View.VISIBLE);
        minusButton.setVisibility(View.VISIBLE);
        blackButton.setVisibility(View.VISIBLE);
        grayButton.setVisibility(View.VISIBLE);
        whiteButton.setVisibility(View.VISIBLE);
    }
    /**
     * Same click-dispatch script as selectGrayText but aimed at 'blackid' and run at once with no
     * delay; the result depends entirely on the page's handler for that element. whitetext and
     * graytext below differ only in the id.
     */
    public void blacktext(View v){
        webView.loadUrl("javascript:(function(){l=document.getElementById('blackid');e=document.createEvent('HTMLEvents');e.initEvent('click',true,true);l.dispatchEvent(e);})()");
    }
    public void whitetext(View v){
        webView.loadUrl("javascript:(function(){l=document.getElementById('whiteid');e=document.createEvent('HTMLEvents');e.initEvent('click',true,true);l.dispatchEvent(e);})()");
    }
    public void graytext(View v){
        webView.loadUrl("javascript:(function(){l=document.getElementById('grayid');e=document.createEvent('HTMLEvents');e.initEvent('click',true,true);l.dispatchEvent(e);})()");
    }
    /**
     * textZoom is a percentage of normal text size; each tap takes 10 off the current value, e.g.
     * 100 becomes 90 and then 80, and the new value is not saved, so a new instance starts from
     * the WebView default.
     */
    public void minus(View v){
        WebSettings settings=webView.getSettings();
        int textZoom=settings.getTextZoom();
        settings.setTextZoom(textZoom-10);
    }
    /**
     * Mirror of minus: each tap adds 10, e.g. 90 becomes 100 and then 110.
     */
    public void plus(View v){
        WebSettings settings=webView.getSettings();
        int textZoom=settings.getTextZoom();
        settings.setTextZoom(textZoom+10);
    }

    /**
     * show() runs only when isLoaded() returns true. Normal back handling always follows.
     */
    @Override
    public void onBackPressed() {
        System.out.println("my  add   onBackPressed () ");
        if(interstitialAd.isLoaded()){
            interstitialAd.show();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // AppPrefs.init runs before any preference work; later this method twice assigns
        // AppPrefs.sharedPreferences directly to the "MyPrefs1" file, the same file this class
        // writes through its editors.
        AppPrefs.init(this, getApplicationContext());
        setContentView(R.layout.digital_1);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        webView = findViewById(R.id.webView1);
        WebSettings settings=webView.getSettings();

        settings.setBuiltInZoomControls(false);
        webView.setHorizontalScrollBarEnabled(false);

        webView.setBackgroundResource(R.color.backgroundtheme);
        // setBackgroundColor replaces the drawable set on the previous line, so this color is what
        // shows unless themeNumber is 0 or 3 or a background handler runs later.
        webView.setBackgroundColor(0x10000000);
        // JavaScript must be on for the javascript: URLs loaded by selectGrayText, blacktext,
        // whitetext and graytext to run.
        settings.setJavaScriptEnabled(true);
        webView.setLongClickable(false);
        settings.setDisplayZoomControls(false);


        // With a plain WebViewClient, links followed inside the page load in this WebView rather
        // than being handed to another app.
        webView.setWebViewClient(new WebViewClient());

        webView.setScrollBarSize(15);

        layoutBackground= findViewById(R.id.layout_background);
        arrowRight=findViewById(R.id.arrow_right);
        arrowLeft=findViewById(R.id.arrow_left);
        horizontalBackground =findViewById(R.id.horizontal_backgroud);
        blackButton=findViewById(R.id.blackid);
        whiteButton=findViewById(R.id.whiteid);
        grayButton=findViewById(R.id.grayid);
        controlsLayout=findViewById(R.id.rlayout);

        // Only arrowRight is hidden at start; the panel and the other controls keep the visibility
        // given by the layout.
        arrowRight.setVisibility(View.GONE);

        plusButton=findViewById(R.id.plus);
        minusButton=findViewById(R.id.minus);

        String creatorName1 = getIntent().getStringExtra("creatorName1");
        // The extra is required and must be a whole number: a missing extra makes requireNonNull
        // throw NullPointerException, and text such as "abc" makes parseInt throw
        // NumberFormatException; either one ends onCreate.
        int creator_no_integer=Integer.parseInt(Objects.requireNonNull(creatorName1));

        // 300 means: reopen the last chapter at its saved scroll position
        if(creator_no_integer==300){
            AppPrefs.sharedPreferences = getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
            // With no saved values the defaults apply, so a 300 launch on a fresh install opens
            // page 1, chapter1.html, at offset 1. Both values are stored as strings and parsed
            // back here.
            creator_no_integer = Integer.parseInt(AppPrefs.sharedPreferences.getString("creator1","1"));
            scrollY =Integer.parseInt(AppPrefs.sharedPreferences.getString("scrolly","1"));
            System.out.println("scrolly value   if(creator1 == 300) ="+scrollY);
        }
        else{
            //save current creator
            SharedPreferences.Editor editor = getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE).edit();
            // Opening a page directly records it as the last page and resets its offset to "0", so
            // a later 300 launch reopens it at the top unless onUserInteraction has stored a newer
            // offset.
            editor.putString("scrolly", "0");
            editor.putString("creator1", String.valueOf(creator_no_integer));
            editor.apply();
            System.out.println("scrolly value  else ="+scrollY);
            scrollY =0;
        }

        // Page numbers: 100 is summary.html, 12 is ackn.html, 13 is chapter0.html, and 1 to 11 are
        // chapter1 to chapter11. Any other value loads nothing and skips the setTitle(...) call.
        if (creator_no_integer == 100 ) {
            String url = "file:///android_asset/summary.html";
            webView.loadUrl(url);
            getSupportActionBar().setTitle(R.string.summary);
        }
        else {
            if (creator_no_integer == 12) {
                String url = "file:///android_asset/ackn.html";
                webView.loadUrl(url);
                getSupportActionBar().setTitle(R.string.cp12);
            }
            else {
                if (creator_no_integer == 13) {
                    String url = "file:///android_asset/chapter0.html";
                    webView.loadUrl(url);
                    getSupportActionBar().setTitle(R.string.cp13);
                }
                else {
                    if (creator_no_integer == 1) {
                        String url = "file:///android_asset/chapter1.html";
                        webView.loadUrl(url);
                        getSupportActionBar().setTitle(R.string.cp1);
                    }
                    else {
                        if (creator_no_integer == 2) {
                            String url = "file:///android_asset/chapter2.html";
                            webView.loadUrl(url);
                            getSupportActionBar().setTitle(R.string.cp2);
                        }
                        else {
                            if (creator_no_integer == 3) {
                                String url = "file:///android_asset/chapter3.html";
                                webView.loadUrl(url);
                                getSupportActionBar().setTitle(R.string.cp3);
                            }
                            else {
                                if (creator_no_integer == 4) {
                                    String url = "file:///android_asset/chapter4.html";
                                    webView.loadUrl(url);
                                    getSupportActionBar().setTitle(R.string.cp4);
                                }
                                else {
                                    if (creator_no_integer == 5) {
                                        String url = "file:///android_asset/chapter5.html";
                                        webView.loadUrl(url);
                                        getSupportActionBar().setTitle(R.string.cp5);
                                    }
                                    else {
                                        if (creator_no_integer == 6) {
                                            String url = "file:///android_asset/chapter6.html";
                                            webView.loadUrl(url);
                                            getSupportActionBar().setTitle(R.string.cp6);
                                        }
                                        else {
                                            if (creator_no_integer == 7) {
                                                String url = "file:///android_asset/chapter7.html";
                                                webView.loadUrl(url);
                                                getSupportActionBar().setTitle(R.string.cp7);
                                            }
                                            else {
                                                if (creator_no_integer == 8) {
                                                    String url = "file:///android_asset/chapter8.html";
                                                    webView.loadUrl(url);
                                                    getSupportActionBar().setTitle(R.string.cp8);
                                                }
                                                else {
                                                    if (creator_no_integer == 9) {
                                                        String url = "file:///android_asset/chapter9.html";
                                                        webView.loadUrl(url);
                                                        getSupportActionBar().setTitle(R.string.cp9);
                                                    }
                                                    else {
                                                        if (creator_no_integer == 10) {
                                                            String url = "file:///android_asset/chapter10.html";
                                                            webView.loadUrl(url);
                                                            getSupportActionBar().setTitle(R.string.cp10);
                                                        }
                                                        else {
                                                            if(creator_no_integer==11){
                                                                String url="file:///android_asset/chapter11.html";
                                                                webView.loadUrl(url);
                                                                getSupportActionBar().setTitle(R.string.cp11);
                                                            }

                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // restore the saved scroll position once the page has finished loading
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    // restoreScroll receives the field's current value, so if progress reports 100
                    // again after the reader has scrolled, the view returns to the last saved
                    // offset rather than to the launch value.
                    restoreScroll(scrollY);
                }
            }
        });

        // Returning true consumes every long press, so the WebView's default long-press handling
        // does not run; the view is also made not long-clickable and gives no haptic feedback.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                //Return true if you want to consume the event.
                return true;
            }
        });
        webView.setLongClickable(false);
        webView.setHapticFeedbackEnabled(false);

        AppPrefs.sharedPreferences = getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
        // Theme 0 and theme 3 each set a background resource, and theme 3 also schedules the gray
        // text click; any other number keeps the color set earlier in onCreate.
        themeNumber = Integer.parseInt(AppPrefs.sharedPreferences.getString("themenumber","0"));
        if(themeNumber==0){
            webView.setBackgroundResource(R.color.backgroundtheme1);
        }
        if(themeNumber==3){
            webView.setBackgroundResource(R.color.backgroundtheme) ;
            selectGrayText();
        }

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        adView = findViewById(R.id.adView);
        // adRequest0 serves the first banner load and, below, the first interstitial load.
        AdRequest adRequest0 = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest0);

        // Both callbacks request a fresh banner, so the banner keeps reloading after onAdClosed() and
        // after every failed load.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        });

        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId( getString (R.string.admob_interstitial_1));
        // Loading starts in onCreate so an ad can be available by the time back or home is
        // pressed. The listener requests another after onAdClosed() and after a failure.
        interstitialAd.loadAd(adRequest0);
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home) {
            // finish() comes first, and the show() call below still runs in the same pass when
            // isLoaded() is true.
            finish();
            if(interstitialAd.isLoaded()){
                System.out.println("BackPressed advertisung on option ad show =");
                interstitialAd.show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onUserInteraction(){
        super.onUserInteraction();

        // Every touch or key event after the restore saves the current offset, so "scrolly" always
        // holds the last position the reader saw. That is the value a 300 launch restores. Touches
        // before it would store the top of the page instead. apply() writes asynchronously and
        // does not block the UI thread.
        if (!scrollRestored)
            return;
        scrollY=webView.getScrollY();
        //save scroll position
        SharedPreferences.Editor editor = getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE).edit();
        // Stored as a string, the form that the 300 branch of onCreate parses back with
        // Integer.parseInt.
        editor.putString("scrolly", String.valueOf(scrollY));
        editor.apply();
        System.out.println("scrolly value onBackPressed ="+scrollY);
    }

}
