/*
 * Robolectric tests of the main screen. Each test starts from two installed packages, a user one
 * and a system one, and from a running StoreServer, and only then builds MainActivity. The first
 * test checks which packages each list shows and which screen and extras each click opens. The
 * second runs an update scan against the local store and checks both the screen it ends on and the
 * rows left in the SQLite table. The third opens the update list straight from an intent.
 */
package com.torteren.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.torteren.update.db.SQLite;
import com.torteren.update.db.SQLiteData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    StoreServer store;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // StoreServer must exist before the activity is built, since its constructor sets the
        // system property the update checker reads the store address from; tearDown stops it, so
        // each test binds a fresh port.
        store = new StoreServer();
        install("com.example.user", 0, "2.0");
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM, "1.0");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        store.stop();
    }

    /**
     * Registers a package with the shadow package manager; flags decides the list it lands in,
     * FLAG_SYSTEM for the system list and 0 for the application list.
     */
    static void install(String pkName, int flags, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkName;
        info.versionName = versionName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkName;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    String startedActivity() {
        // Consumes the next started intent, so each call checks the screen opened by the click
        // just before it.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void listsUserAndSystemAppsAndOpensTheOtherScreens() {
        ListView list = activity.findViewById(R.id.list_apps);
        // The application list is expected to hold the non-system package plus the app's own
        // package, which Robolectric registers for the application under test; comparing sets
        // ignores order.
        assertEquals(new HashSet<>(Arrays.asList("com.example.user", "com.torteren.update")), new HashSet<>(activity.pkList));
        // Clicks by the index found in pkList, since the order of the list is not asserted.
        shadowOf(list).performItemClick(activity.pkList.indexOf("com.example.user"));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("com.example.user", detail.getStringExtra("DetailAPK"));
        assertEquals("Application List", detail.getStringExtra("listTitle"));

        // The system button is expected to swap both pkList and the adapter to the system
        // packages, which the count of 1 confirms.
        activity.findViewById(R.id.system_list).performClick();
        assertEquals(Arrays.asList("com.example.system"), activity.pkList);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.system", detail.getStringExtra("DetailAPK"));
        assertEquals("System List", detail.getStringExtra("listTitle"));

        activity.findViewById(R.id.system_details).performClick();
        assertEquals(SystemDetailsActivity.class.getName(), startedActivity());
        activity.findViewById(R.id.user_agreement).performClick();
        assertEquals(UserAgreementActivity.class.getName(), startedActivity());
    }

    @Test
    public void scanStoresTheUpdatesAndShowsThem() throws Exception {
        // Only com.torteren.update is expected back: com.example.user's listing equals its
        // installed 2.0, and com.example.system is not expected even though 9.0 beats its 1.0, so
        // the scan is expected to cover the user list only.
        store.version("com.torteren.update", "1.1");
        store.version("com.example.user", "2.0");
        store.version("com.example.system", "9.0");
        SQLite db = new SQLite(activity);
        // A row for a package that is in no listing is added first; the single-row assertion then
        // expects the scan to replace the table rather than append to it.
        db.additem("com.example.old");

        activity.findViewById(R.id.check_updates).performClick();
        // The checker answers from a background thread through runOnUiThread, so the test idles
        // the main looper until a started activity shows up, for 5 s at most.
        StoreServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent completed = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdsActivity.class.getName(), completed.getComponent().getClassName());
        assertEquals(Arrays.asList("com.torteren.update"), completed.getStringArrayListExtra("PkListUpdate"));
        List<SQLiteData> rows = db.getAllitems();
        assertEquals(1, rows.size());
        assertEquals("com.torteren.update", rows.get(0).getPkName());
    }

    @Test
    public void updateListOpensDetailsAndGoesBack() {
        // Builds the update list from the same PkListUpdate extra that the scan hands to
        // AdsActivity.
        Intent intent = new Intent(activity, ListUpdateActivity.class)
                .putStringArrayListExtra("PkListUpdate", new ArrayList<>(Arrays.asList("com.example.user")));
        ListUpdateActivity list = Robolectric.buildActivity(ListUpdateActivity.class, intent).setup().get();
        shadowOf(list.listUpdate).performItemClick(0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("com.example.user", detail.getStringExtra("DetailAPK"));
        assertEquals("Update List", detail.getStringExtra("listTitle"));

        // The back button is expected to start MainActivity instead of just finishing.
        list.ib_back.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
