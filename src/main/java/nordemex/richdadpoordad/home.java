/*
 * Contents screen that sends the reader to a page. Every page control's click arrives at openPage,
 * which passes the control's tag to digital_1 as the "creatorName1" extra, and the feedback
 * control opens the feedback form. Back and the toolbar's up arrow both close the screen; back
 * first shows the interstitial requested in onCreate, if it has loaded.
 */
package nordemex.richdadpoordad;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Contents: each page control carries its reader page number as its tag, and "continue reading"
 * carries 300.
 */
public class home extends AppCompatActivity {

    private InterstitialAd interstitialAd;

    public void openPage(View v){
        Intent intentPage = new Intent(home.this, digital_1.class);
        // The cast requires each control wired to openPage to carry a String tag; a null tag goes
        // on as a null extra.
        intentPage.putExtra("creatorName1", (String) v.getTag());
        startActivity(intentPage);
    }

    public void openFeedback(View v){
        startActivity(new Intent(home.this, feedback.class));
    }

    @Override
    public void onBackPressed() {
        // The ad is shown only once loaded; super.onBackPressed runs in both cases, so back always
        // leaves the screen.
        if(interstitialAd.isLoaded()){
            interstitialAd.show();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId( getString (R.string.admob_interstitial_1));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
