/*
 * Shows a completion screen with a banner ad, preloads an interstitial ad, fades in the completed
 * layout, and then sends the user on. The list of package names received under "PkListUpdate"
 * picks where the user goes next. If the list is empty, the next screen is MainActivity; otherwise
 * it is ListUpdateActivity, which receives the same list back. The done text, the back image
 * button and the system back key all run the same exit sequence: start the next screen, finish
 * this one, show the interstitial, then apply the slide transition.
 */
package com.torteren.update;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.torteren.update.animation.library.Techniques;
import com.torteren.update.animation.library.YoYo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class AdsActivity extends Activity {

    //***********AdMob_***********
    AdView adView;
    /**
     * One request object is shared by the banner and the interstitial, so both carry the same
     * birthday and child-directed tag.
     */
    AdRequest adRequest;
    InterstitialAd intAd;

    LinearLayout layoutAds;
    String dateAds;
    TextView doneBtn;

    YoYo.YoYoString rope;
    LinearLayout layoutCompleted;

    /**
     * Every exit path calls size() on this list, so the launching intent must supply it under
     * "PkListUpdate".
     */
    ArrayList<String> updateListPK;

    ImageButton ib_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_view);

        //***********AdMob_***********
        dateAds = new SimpleDateFormat("yyyy").format(new Date());
        // The birthday is 1 February of the year fourteen years before the current one.
        adRequest = new AdRequest.Builder()
                .setBirthday(new GregorianCalendar(Integer.parseInt(dateAds)-14, Calendar.FEBRUARY, 1).getTime())
                .tagForChildDirectedTreatment(true).build();

        adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Shows the banner only once an ad has actually arrived.
                adView.setVisibility(View.VISIBLE);
            }
        });

        intAd = new InterstitialAd(this);
        intAd.setAdUnitId(getResources().getString(R.string.id_ads_interstitial));
        // Loaded here so that it has time to arrive before one of the exit paths calls show().
        intAd.loadAd(adRequest);

        layoutCompleted = findViewById(R.id.layout_completed);
        // Fades the completed layout in from above over 2000 ms and plays it once (repeat 0).
        rope = YoYo.with(Techniques.FadeInDown)
                .duration(2000)
                .repeat(0)
                .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                .interpolate(new AccelerateDecelerateInterpolator())
                .withListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {}

                    @Override
                    public void onAnimationCancel(Animator animation) {}

                    @Override
                    public void onAnimationRepeat(Animator animation) {}

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // ib_back is assigned later in onCreate, but this callback runs only when
                        // the 2000 ms animation ends, well after onCreate has returned, so the
                        // field is set by then.
                        ib_back.setVisibility(View.VISIBLE);
                    }
                })
                .playOn(layoutCompleted);

        // This list is never changed here; it is only checked for emptiness and forwarded
        // unchanged.
        updateListPK = getIntent().getStringArrayListExtra("PkListUpdate");

        layoutAds = findViewById(R.id.ads_layout2);
        doneBtn = findViewById(R.id.clean_up_tv_done);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list means nothing is left to update, so the user returns to the main
                // screen instead of the update list.
                if ( updateListPK.size() == 0) {
                    Intent back = new Intent(AdsActivity.this, MainActivity.class);
                    startActivity(back);
                    finish();
                    // The interstitial is shown after the next screen has been started and this
                    // one finished.
                    intAd.show();
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                } else {
                    Intent back = new Intent(AdsActivity.this, ListUpdateActivity.class);
                    // Passes the same list on so the update list screen can rebuild from it.
                    back.putStringArrayListExtra("PkListUpdate", updateListPK);
                    startActivity(back);
                    finish();
                    intAd.show();
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                }
            }
        });

        ib_back = findViewById(R.id.ib_back);
        // Stays hidden until the fade-in finishes, so the user cannot leave through it before the
        // completed layout is shown.
        ib_back.setVisibility(View.GONE);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( updateListPK.size() == 0) {
                    Intent back = new Intent(AdsActivity.this, MainActivity.class);
                    startActivity(back);
                    finish();
                    intAd.show();
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                } else {
                    Intent back = new Intent(AdsActivity.this, ListUpdateActivity.class);
                    back.putStringArrayListExtra("PkListUpdate", updateListPK);
                    startActivity(back);
                    finish();
                    intAd.show();
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity; the code after it still runs and
        // starts the chosen screen explicitly.
        super.onBackPressed();

        if ( updateListPK.size() == 0) {
            Intent back = new Intent(AdsActivity.this, MainActivity.class);
            startActivity(back);
            finish();
            intAd.show();
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        } else {
            Intent back = new Intent(AdsActivity.this, ListUpdateActivity.class);
            back.putStringArrayListExtra("PkListUpdate", updateListPK);
            startActivity(back);
            finish();
            intAd.show();
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        }
    }
}
