/*
 * Serves as a menu screen whose handlers open home, a store page, other apps, articles, videos and
 * an external page, or share a text about the app. ClickAct1 counts its taps in the static
 * rateCount and the "count" preference. On the third tap it shows RateDialog instead of opening
 * home, unless "count_disable" holds 1 or more, which disableRateDialog writes. onCreate must run
 * first, since it sets AppPrefs.sharedPreferences and loads rateCount from "count". A banner and
 * an interstitial ad are loaded in onCreate, and the interstitial is shown on back when one is
 * ready.
 */
package nordemex.richdadpoordad;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class gridlayout extends AppCompatActivity {

    /**
     * Static, so shared by every instance, but onCreate overwrites it from the saved "count" each
     * time.
     */
    public static int rateCount ;
    /**
     * Refreshed from "count_disable" on every ClickAct1 call, so a value written by
     * disableRateDialog takes effect on the next tap.
     */
    public static int disableCount;
    private AdView adView;
    private InterstitialAd interstitialAd;

    /**
     * Builds one plain-text message from fixed lines joined with newlines and lets the system
     * chooser pick the app that sends it.
     */
    private void shareApp() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "AndroidSolved");
        String sAux = "NewYork Times Best Seller Book\n";
        sAux = sAux + "*RIC DAD POOR DAD*\n";
        sAux= sAux+ "  What The Rich Teach Their Kids About Money\u2014 That The Poor And Middle Class Do Not!\n";
        sAux= sAux+ "by\n";

        sAux = sAux + "Robert T. Kiyosaki";
        sAux = sAux + "\n"+ "Click here to Download App " +
                " https://play.google.com/store/apps/details?id=nordemex.richdadpoordad";
        sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }


    public void ClickAct1(View v){
        // Worked example: with "2" saved, onCreate loads 2, this tap makes 3 and saves "3", then
        // the dialog opens and the count is reset to 0 and saved.
        rateCount++;
        System.out.println("rate_count =  "+ rateCount);

        SharedPreferences.Editor editor = getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE).edit();
        editor.putString("count", String.valueOf(rateCount));
        editor.apply();

        // string count_disable converted to counter
        disableCount = Integer.parseInt(AppPrefs.sharedPreferences.getString("count_disable","0"));
        System.out.println("count_disable tiday="+disableCount);

        // Only exactly 3 triggers the dialog, and the non-short-circuit & below gives the same
        // result as && here. While the dialog is disabled the count is never reset, so it keeps
        // rising past 3 and no later tap equals 3.
        boolean thirdClick= (rateCount == 3);

        // on every third click show the dialog, unless it has been disabled
        if (thirdClick & (disableCount<1) ) {

            RateDialog rateDialog = new RateDialog();
            rateDialog.showDialog(gridlayout.this,"","");

            //Set rate_count global value 0  for every rate message
            rateCount=0;
            editor.putString("count", String.valueOf(0));
            editor.apply();
        }
        else {
            // Home opens only when the dialog does not, so the third tap shows the dialog in place
            // of home.
            Intent intentHome = new Intent(gridlayout.this, home.class);
            startActivity(intentHome);
        }
    }

    public void ClickAct2(View v){
        Intent rateIntent = new Intent(Intent.ACTION_VIEW);
        rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=nordemex.richdadpoordad"));
        startActivity(rateIntent);
    }
    public void ClickAct3(View v){
        Intent intentOtherapps = new Intent(gridlayout.this, otherapps.class);
        startActivity(intentOtherapps);
    }
    public void ClickAct4(View v){
        shareApp();
    }
    public void ClickAct5(View v){
        Intent intentArticles = new Intent(gridlayout.this, home_article.class);
        startActivity(intentArticles);
    }
    /**
     * When no app handles the first URI, startActivity throws ActivityNotFoundException, which is
     * caught here, and the web address opens in its place.
     */
    public void ClickAct6(View view) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000")));
        }
        catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/ExamplePage")));
        }
    }
    public void ClickAct7(View view) {
        //Latest Videos
        Intent intentVideos = new Intent(gridlayout.this, home_videos.class);
        startActivity(intentVideos);
    }

    public void share(View v){
        shareApp();
    }

    /**
     * Any stored value of 1 or more disables the dialog; "2" is written as a string to match the
     * parseInt read in ClickAct1.
     */
    public void disableRateDialog(){
        SharedPreferences.Editor editor = AppPrefs.sharedPreferences.edit();
        editor.putString("count_disable", "2");
        editor.apply();
    }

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
        AppPrefs.init(this, getApplicationContext());
        setContentView(R.layout.gridlayout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Assigns the static prefs handle that ClickAct1 and disableRateDialog depend on.
        AppPrefs.sharedPreferences = getSharedPreferences("MyPrefs1", Context.MODE_PRIVATE);
        rateCount=Integer.parseInt(AppPrefs.sharedPreferences.getString("count","0"));

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        adView = findViewById(R.id.adView);
        AdRequest adRequest0 = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest0);

        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId( getString (R.string.admob_interstitial_1));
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
        if(item.getItemId()==android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
