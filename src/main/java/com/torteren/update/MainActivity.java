/*
 * Lists installed packages split by the system flag into a user list and a system list, and opens
 * AppActivity for a tapped row with the current list title. The update scan starts one
 * UpdateChecker per user package. Each answer comes back through a ScanResult into scanned(),
 * which counts the pending answers down in scanLeft. At zero, the found packages replace the rows
 * in the SQLite table and go to AdsActivity in "PkListUpdate".
 */
package com.torteren.update;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rampo.updatechecker.UpdateChecker;
import com.rampo.updatechecker.UpdateCheckerResult;
import com.torteren.update.db.SQLite;
import com.torteren.update.db.SQLiteData;

import java.util.ArrayList;
import java.util.List;

/**
 * Start screen: the installed apps, as the "Application List" (user apps) or the "System List",
 * the update scan, and the way to the device details and the user agreement.
 */
public class MainActivity extends Activity {

    ListView listApps;
    String listTitle;
    /**
     * Package names in the same order as the labels handed to the adapter in showList, so a row's
     * position indexes both.
     */
    ArrayList<String> pkList = new ArrayList<String>();

    /**
     * Packages the running scan found an update for, and how many checks have not answered yet.
     */
    ArrayList<String> updateListPK;
    int scanLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        listApps = findViewById(R.id.list_apps);
        listApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent detail = new Intent(MainActivity.this, AppActivity.class);
                detail.putExtra("DetailAPK", pkList.get(position));
                detail.putExtra("listTitle", listTitle);
                startActivity(detail);
            }
        });

        findViewById(R.id.app_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList("Application List");
            }
        });
        findViewById(R.id.system_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList("System List");
            }
        });
        findViewById(R.id.check_updates).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUpdates();
            }
        });
        findViewById(R.id.system_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SystemDetailsActivity.class));
            }
        });
        findViewById(R.id.user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, UserAgreementActivity.class));
            }
        });

        showList("Application List");
    }

    private static boolean isSystem(PackageInfo info) {
        return (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    void showList(String title) {
        listTitle = title;
        setTitle(title);
        pkList.clear();
        ArrayList<String> labels = new ArrayList<String>();
        for (PackageInfo info : getPackageManager().getInstalledPackages(0)) {
            // Compares two booleans: "System List" keeps packages with FLAG_SYSTEM, and any other
            // title keeps those without it.
            if (isSystem(info) == title.equals("System List")) {
                pkList.add(info.packageName);
                labels.add(info.applicationInfo.loadLabel(getPackageManager()).toString());
            }
        }
        listApps.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
    }

    /**
     * Checks every user app against the store; the last answer stores the packages with an
     * update and opens AdsActivity with them.
     */
    void checkUpdates() {
        // A non-null list means a scan is still running, so a repeated tap is ignored; scanned()
        // sets it back to null at the end.
        if (updateListPK != null)
            return;
        updateListPK = new ArrayList<String>();
        // One more than the checks, taken off below, so that a device without user apps ends too.
        scanLeft = 1;
        for (PackageInfo info : getPackageManager().getInstalledPackages(0)) {
            if (!isSystem(info)) {
                scanLeft++;
                new UpdateChecker(this, new ScanResult(info.packageName)).start(info.versionName, info.packageName);
            }
        }
        // Takes off the extra one only after every checker has started, so answers arriving during
        // the loop can't reach zero early. With three user apps the count goes 1, 4, then 3 here,
        // and the third answer ends the scan.
        scanned(null);
    }

    void scanned(String pkName) {
        // Null means no update, or a failed check; only found updates are collected.
        if (pkName != null)
            updateListPK.add(pkName);
        if (--scanLeft > 0)
            return;

        // The table is emptied row by row and refilled, so it then holds only this scan's
        // packages, in the order their answers came.
        SQLite dbUpdate = new SQLite(this);
        List<SQLiteData> dbData = dbUpdate.getAllitems();
        for (SQLiteData da : dbData) {
            dbUpdate.deleteitem(da.getId());
        }
        for (String pk : updateListPK) {
            dbUpdate.additem(pk);
        }
        dbUpdate.close();

        Intent completed = new Intent(MainActivity.this, AdsActivity.class);
        completed.putStringArrayListExtra("PkListUpdate", updateListPK);
        // Nulling the field, rather than clearing the list, leaves the list just put in the intent
        // untouched and lets checkUpdates start a new scan.
        updateListPK = null;
        startActivity(completed);
    }

    /**
     * The answer for one package of the scan: either found callback counts as an update.
     */
    class ScanResult implements UpdateCheckerResult {

        /**
         * Passed back to scanned() when an update is found for it.
         */
        String pkName;

        ScanResult(String pkName) {
            this.pkName = pkName;
        }

        @Override
        public void foundUpdateAndShowIt(String version, String url) {
            scanned(pkName);
        }

        @Override
        public void foundUpdateAndDontShowIt(String version, String url) {
            scanned(pkName);
        }

        /**
         * Up-to-date answers and every error still count the package as done, so a failing check
         * can't hold the scan open.
         */
        @Override
        public void returnUpToDate(String version, String url) {
            scanned(null);
        }

        @Override
        public void returnMultipleApksPublished() {
            scanned(null);
        }

        @Override
        public void returnNetworkError() {
            scanned(null);
        }

        @Override
        public void returnAppUnpublished() {
            scanned(null);
        }

        @Override
        public void returnStoreError() {
            scanned(null);
        }
    }
}
