/*
 * Shows a user-agreement page in a WebView, loading the address from a string resource with
 * JavaScript enabled. It also loads an interstitial using a child-directed request whose birthday
 * is 1 February fourteen years before the current year. The back button and the back key both
 * finish the activity, show that interstitial and play a right-slide transition.
 */
package com.torteren.update;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class UserAgreementActivity extends Activity {


    WebView userAgreementWebView;
    ImageButton ib_back;

    //////////////////////ADMOB//////////////////////////
    private AdRequest adRequest;
    private InterstitialAd intAd;
    String date;
    //////////////////////ADMOB//////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView; calling it after
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_agreement);

        // The WebView must be looked up here, before initUserAgreementWebView uses the field.
        userAgreementWebView = findViewById(R.id.user_agreement_webview);

        ///////////////////////////////////////////////////////////////////ADMOB///////////////////////////////////////////////////////////////////////
        date = new SimpleDateFormat("yyyy").format(new Date());
        int year = Integer.parseInt(date);

        adRequest = new AdRequest.Builder()
                .setBirthday(new GregorianCalendar(year - 14, Calendar.FEBRUARY, 1).getTime())
                .tagForChildDirectedTreatment(true)
                .build();

      //Interstitial Ad
        intAd = new InterstitialAd(this);
        intAd.setAdUnitId(getResources().getString(R.string.id_ads_interstitial));
        // The interstitial is loaded at creation, so it has time to be ready before the user
        // leaves.
        intAd.loadAd(adRequest);
        //////////////////////////////////////////////////////////////ADMOB//////////////////////////////////////////////////////////////////////////

        // Capture our button from layout
        ib_back = findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the activity, shows the interstitial, then overridePendingTransition
                // replaces the default exit animation.
                finish();
                intAd.show();
                overridePendingTransition(R.anim.anim_slide_in_right,
                        R.anim.anim_slide_out_right);
            }
        });


        initUserAgreementWebView();

    }

    /**
     * Turns on JavaScript for the WebView and loads the address stored in the uag_policy_link
     * string resource.
     */
    private void initUserAgreementWebView()
    {
        userAgreementWebView.getSettings().setJavaScriptEnabled(true);
        String url = getString(R.string.uag_policy_link);
        userAgreementWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Repeats the back-button exit so the back key and the on-screen button behave alike.
        super.onBackPressed();
        finish();
        intAd.show();
        overridePendingTransition(R.anim.anim_slide_in_right,
                R.anim.anim_slide_out_right);
    }

}
