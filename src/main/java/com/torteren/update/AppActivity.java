/*
 * Shows the details of one installed package, whose package name arrives as "DetailAPK", and
 * offers actions to open its store page, launch it, update it or uninstall it. The "listTitle"
 * extra says which list the user came from and decides whether the launch and uninstall cards
 * appear. In onCreate the activity reads every stored row from SQLite to find the row id for this
 * package, reads the installed version from the PackageManager, and then starts UpdateChecker
 * against that version. The checker reports back through the UpdateCheckerResult callbacks below.
 * Each callback sets the update card's text and colour and enables or disables it. Tapping the
 * enabled card deletes the found row and opens the store page.
 */
package com.torteren.update;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.torteren.update.db.SQLite;
import com.torteren.update.db.SQLiteData;
import com.rampo.updatechecker.UpdateChecker;
import com.rampo.updatechecker.UpdateCheckerResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class AppActivity extends Activity implements UpdateCheckerResult {

    ImageButton ib_back;

    ImageView icon;
    TextView name, version, apk, updateMain, updateSubMain;
    CardView googleplay, start, update, uninstall;

    /**
     * Matched in onActivityResult so that only the uninstall result is acted on.
     */
    private int UNINSTALL_REQUEST_CODE = 1;

    PackageInfo info;
    PackageManager manager;
    String appDetail;

    String listTitle;

    UpdateChecker checker;

    //AdMob_
    AdView adView;
    String dateAds;
    AdRequest adRequest;

    //AdMob_
    InterstitialAd intAd;

    /**
     * Opened per activity; it is read in onCreate and used again by the update card's click
     * handler.
     */
    SQLite dbUpdate;

    /**
     * Filled in parallel with dbPkNameList, so index i in both lists refers to the same stored
     * row.
     */
    ArrayList<Integer> dbIdList = new ArrayList<Integer>();
    ArrayList<String> dbPkNameList = new ArrayList<String>();

    /**
     * countDb is the number of stored rows and bounds the matching loop. idDb stays 0 when no
     * row's package name matches appDetail, and 0 is still what the update card passes to
     * deleteitem.
     */
    int countDb = 0;
    int idDb = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app);

        icon = findViewById(R.id.app_icon);
        name = findViewById(R.id.app_name);
        version = findViewById(R.id.app_version);
        apk = findViewById(R.id.app_apk);

        updateMain = findViewById(R.id.updateMain);
        updateSubMain = findViewById(R.id.updateSubMain);

        googleplay = findViewById(R.id.id_card);
        googleplay.setEnabled(false);

        start = findViewById(R.id.start_card);
        update = findViewById(R.id.update_card);
        uninstall = findViewById(R.id.uninstall_card);

        ib_back = findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes explicitly to MainActivity rather than back to whichever list opened this
                // screen.
                Intent back = new Intent(AppActivity.this, MainActivity.class);
                startActivity(back);
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });

        //AdMob_
        dateAds = new SimpleDateFormat("yyyy").format(new Date());
        // The birthday is 1 February of the year fourteen years before the current one. The
        // request is also tagged as child-directed.
        adRequest = new AdRequest.Builder()
                .setBirthday(new GregorianCalendar(Integer.parseInt(dateAds)-14, Calendar.FEBRUARY, 1).getTime())
                .tagForChildDirectedTreatment(true).build();

        adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        // Every lookup, store link, launch and uninstall below is keyed by this package name.
        // listTitle is compared with equals, so it must be present.
        appDetail = getIntent().getStringExtra("DetailAPK");
        listTitle = getIntent().getStringExtra("listTitle");

        dbUpdate = new SQLite(this);

        if (dbUpdate != null) {

            List<SQLiteData> dbData = dbUpdate.getAllitems();

            countDb = dbData.size();
            for (SQLiteData da : dbData) {
                dbIdList.add(da.getId());
                dbPkNameList.add(da.getPkName());

                Log.e("dbList", "ID : " + dbIdList + "\n:: Name : " + dbPkNameList);
            }

            if (dbPkNameList != null) {
                for (int i = 0; i < countDb; i++) {
                    // The loop does not stop at the first match, so the last matching row wins:
                    // rows (3, "a") and (7, "a") with appDetail "a" leave idDb at 7.
                    if (dbPkNameList.get(i).equals(appDetail)) {
                        idDb = dbIdList.get(i);
                        Log.e("dbList", ""+idDb);
                    }
                }
            }
        }

        // The three checks are independent ifs. Any title other than these three leaves both cards
        // as the layout defines them; system apps get no launch or uninstall option.
        if (listTitle.equals("Application List")) {
            start.setVisibility(View.VISIBLE);
            uninstall.setVisibility(View.VISIBLE);
        } if (listTitle.equals("System List")) {
            start.setVisibility(View.GONE);
            uninstall.setVisibility(View.GONE);
        } if (listTitle.equals("Update List")) {
            start.setVisibility(View.VISIBLE);
            uninstall.setVisibility(View.VISIBLE);
        }

        manager = this.getPackageManager();
        try {
            // If the package is no longer installed, this screen closes.
            info = manager.getPackageInfo(appDetail, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            finish();
            return;
        }

        Drawable appIcon = null;
        try {
            // If the icon lookup fails, appIcon stays null and the image view is cleared.
            appIcon = getPackageManager().getApplicationIcon(appDetail);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        icon.setImageDrawable(appIcon);
        name.setText(info.applicationInfo.loadLabel(getPackageManager()).toString());
        version.setText(info.versionName);
        apk.setText(appDetail);

        googleplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    // Tries the store app's market: scheme first, and falls back to the store's
                    // web page when no activity can handle it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appDetail)));
                }
                catch (android.content.ActivityNotFoundException anfe)
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appDetail)));
                }

            }
        });
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // getLaunchIntentForPackage returns null for packages with no launcher entry.
                    Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(appDetail);
                    startActivity(LaunchIntent);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored row is removed before the store opens, whether or not the user then
                // installs the update.
                dbUpdate.deleteitem(idDb);
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appDetail)));
                }
                catch (android.content.ActivityNotFoundException anfe)
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appDetail)));
                }
            }
        });

        uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
                intent.setData(Uri.parse("package:" + appDetail));
                // Asks the uninstaller to report its outcome, which arrives in onActivityResult
                // with UNINSTALL_REQUEST_CODE.
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                startActivityForResult(intent, UNINSTALL_REQUEST_CODE);
            }
        });

        // Started last because it needs info.versionName. Its outcome comes back through exactly
        // one of the callbacks below.
        checker = new UpdateChecker(this, this);
        checker.setSuccessfulChecksRequired(2);
        checker.start(info.versionName, appDetail);
    }

    @Override
    public void foundUpdateAndShowIt(String version, String url) {
        updateMain.setText("Click to Update");
        updateSubMain.setText("Version Update: " + version);
        update.setEnabled(true);
        updateMain.setTextColor(Color.RED);
        updateSubMain.setTextColor(Color.RED);
        // getColor(int, Theme) exists only from API 23 (M); older devices use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            update.setCardBackgroundColor(getResources().getColor(R.color.green, getTheme()));
        else
            update.setCardBackgroundColor(getResources().getColor(R.color.green));
    }

    @Override
    public void foundUpdateAndDontShowIt(String version, String url) {
        updateMain.setText("Click to Update");
        updateSubMain.setText("Version Update: " + version);
        update.setEnabled(true);
        updateMain.setTextColor(Color.RED);
        updateSubMain.setTextColor(Color.RED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            update.setCardBackgroundColor(getResources().getColor(R.color.green, getTheme()));
        else
            update.setCardBackgroundColor(getResources().getColor(R.color.green));
    }

    @Override
    public void returnUpToDate(String version, String url) {
        updateMain.setText("No Update");
        updateSubMain.setText("Last Version: " + version);
        update.setEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            update.setCardBackgroundColor(getResources().getColor(R.color.gray, getTheme()));
        else
            update.setCardBackgroundColor(getResources().getColor(R.color.gray));
    }

    @Override
    public void returnMultipleApksPublished() {
        updateMain.setText("No Update");
        updateSubMain.setText("Error");
        update.setEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            update.setCardBackgroundColor(getResources().getColor(R.color.gray, getTheme()));
        else
            update.setCardBackgroundColor(getResources().getColor(R.color.gray));
    }

    @Override
    public void returnNetworkError() {
        updateMain.setText("No Update");
        updateSubMain.setText("Network Error");
        update.setEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            update.setCardBackgroundColor(getResources().getColor(R.color.gray, getTheme()));
        else
            update.setCardBackgroundColor(getResources().getColor(R.color.gray));
    }

    @Override
    public void returnAppUnpublished() {
        updateMain.setText("No Update");
        updateSubMain.setText("App unpublished");
        update.setEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            update.setCardBackgroundColor(getResources().getColor(R.color.gray, getTheme()));
        else
            update.setCardBackgroundColor(getResources().getColor(R.color.gray));
    }

    @Override
    public void returnStoreError() {
        updateMain.setText("No Update");
        updateSubMain.setText("Store Error");
        update.setEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            update.setCardBackgroundColor(getResources().getColor(R.color.gray, getTheme()));
        else
            update.setCardBackgroundColor(getResources().getColor(R.color.gray));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // RESULT_OK means the package was removed, so its details are no longer valid and the
        // screen closes; a cancel only logs and keeps the screen open.
        if (requestCode == UNINSTALL_REQUEST_CODE)
        {
            if (resultCode == RESULT_OK)
            {
                Log.i("App","OK");
                finish();
            }
            else if (resultCode == RESULT_CANCELED)
            {
                Log.i("App","CANCEL");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this activity first; MainActivity is then started
        // explicitly with the same slide transition as the back button.
        super.onBackPressed();
        Intent back = new Intent(AppActivity.this, MainActivity.class);
        startActivity(back);
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }
}
