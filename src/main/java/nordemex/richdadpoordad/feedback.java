/*
 * Collects an email address, subject and message and posts them with OkHttp as a URL-encoded form
 * to the address stored under "feedback_url", or to a fixed default. The send button's listener
 * checks the fields on the UI thread, disables the button and starts SendFeedbackTask with the
 * four values. doInBackground builds and sends the request off the UI thread, and onPostExecute
 * re-enables the button and reports the result. A banner and an interstitial ad are loaded in
 * onCreate, and the interstitial is shown on back when one is ready.
 */
package nordemex.richdadpoordad;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class feedback extends AppCompatActivity{

    private AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * Declares the body as form data in UTF-8, the same charset URLEncoder uses in doInBackground.
     */
    public static final MediaType FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * Made unclickable while a request is in flight and clickable again in onPostExecute, so a
     * second tap cannot start a parallel send.
     */
    Button sendButton;
    private EditText emailEditText;
    private EditText subjectEditText;
    private EditText messageEditText;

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
        setContentView(R.layout.feedback);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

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

        sendButton = findViewById(R.id.sendButton);
        emailEditText =findViewById(R.id.emailEditText);
        subjectEditText =findViewById(R.id.subjectEditText);
        messageEditText =findViewById(R.id.messageEditText);

        // validate the fields, then post them to the feedback form in the background
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three fields must be non-empty; isEmpty checks only length, so a field
                // holding just spaces passes.
                if (TextUtils.isEmpty(emailEditText.getText().toString()) || TextUtils.isEmpty(subjectEditText.getText().toString()) || TextUtils.isEmpty(messageEditText.getText().toString())){
                    Toast.makeText(getBaseContext(), "All fields are mandatory.", Toast.LENGTH_LONG).show();
                    return;
                }

                // matches() needs the whole text to fit the platform's email pattern, so an
                // address with a trailing space is rejected.
                if (!Patterns.EMAIL_ADDRESS.matcher(emailEditText.getText().toString()).matches()){
                    Toast.makeText(getBaseContext(), "Please enter a valid email.", Toast.LENGTH_LONG).show();
                    return;
                }
                sendButton.setClickable(false);
                // The four strings go in the order url, email, subject, message, which
                // doInBackground reads by index, and the message gets a fixed prefix.
                // AppPrefs.sharedPreferences must be set by this point, or getString throws
                // NullPointerException.
                new SendFeedbackTask().execute(AppPrefs.sharedPreferences.getString("feedback_url", "https://docs.google.com/forms/d/e/FORM_ID/formResponse"),
                        emailEditText.getText().toString(), subjectEditText.getText().toString(), "App-->Awaken the giant within  " + messageEditText.getText().toString());
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }




    /**
     * An AsyncTask instance runs only once, so each tap creates a new task; as an inner class it
     * reaches the activity's views directly in onPostExecute.
     */
    private class SendFeedbackTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            Boolean success = false;
            String url = params[0];
            String email = params[1];
            String subject = params[2];
            String message = params[3];

            String body = "";
            try {
                // Each value is percent-encoded as UTF-8 before joining, so "a b&c" is sent as
                // "a+b%26c" and cannot break the field separators.
                body = "entry.153415241=" + URLEncoder.encode(email, "UTF-8") +
                        "&entry.469708648=" + URLEncoder.encode(subject, "UTF-8") +
                        "&entry.1212581323=" + URLEncoder.encode(message, "UTF-8");
                success=true;
            } catch (UnsupportedEncodingException e){
                // The network step below can only set success to false, so a failed encoding keeps
                // the result false even if the server accepts the request.
                success=false;
            }

            try {
                // A new client is built for each send, and execute() blocks this background thread
                // until a response arrives or an IOException is thrown.
                OkHttpClient client = new OkHttpClient();

                RequestBody requestBody=RequestBody.create(FORM_MEDIA_TYPE, body);

                Request.Builder builder = new Request.Builder();
                builder.url(url);
                builder.post(requestBody);
                Request request = builder.build();

                // success stays true only when the server answers with a 2xx status; closing the
                // response releases its connection.
                Response response = client.newCall(request).execute();
                if (!response.isSuccessful())
                    success=false;
                response.close();
            } catch (IOException e) {
                // Any I/O failure, such as having no connection, counts as a failed send.
                success=false;
            }

            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Runs on the UI thread. After a successful send it clears only the message, keeping
            // email and subject for another send; after a failure the message stays for a retry.
            sendButton.setClickable(true);
            if (success)
                messageEditText.setText(null);
            Toast.makeText(getApplicationContext(), success ? "Message successfully sent!" : "There was some error in sending message. Please try again after some time." , Toast.LENGTH_LONG).show();
        }
    }

}
