/*
 * Tests AppActivity, the per-package details page, with update checks answered by a local
 * StoreServer created before each test and stopped after it. Each test opens the page for a
 * package and a list title and waits until the update card leaves "Checking…". It then checks the
 * shown details, the cards shown per list, the text for each store answer, and what the start,
 * update and uninstall cards start.
 */
package com.torteren.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.torteren.update.db.SQLite;
import com.torteren.update.db.SQLiteData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * The package under test itself, installed in the Robolectric environment, so its details can
     * be read without any setup.
     */
    static final String SELF = "com.torteren.update";

    StoreServer store;

    @Before
    public void setUp() throws Exception {
        store = new StoreServer();
    }

    @After
    public void tearDown() {
        store.stop();
    }

    /** Opens the details of a package and waits for the store's answer. */
    AppActivity open(String pkName, String listTitle) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppActivity.class)
                .putExtra("DetailAPK", pkName).putExtra("listTitle", listTitle);
        final AppActivity activity = Robolectric.buildActivity(AppActivity.class, intent).setup().get();
        // Returns only after the update card's main text has left "Checking…", so every assertion
        // sees the finished store answer.
        StoreServer.await(() -> !activity.updateMain.getText().toString().equals("Checking…"));
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsDetailsAndCardsPerListAndGoesBack() throws Exception {
        AppActivity activity = open(SELF, "Application List");
        assertEquals("App Update", text(activity, R.id.app_name));
        assertEquals("1.0", text(activity, R.id.app_version));
        assertEquals(SELF, text(activity, R.id.app_apk));
        assertEquals(View.VISIBLE, activity.start.getVisibility());
        assertEquals(View.VISIBLE, activity.uninstall.getVisibility());

        // Back starts MainActivity and finishes the page.
        activity.ib_back.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The system list hides the start and uninstall cards; the update list shows them like the
        // application list.
        activity = open(SELF, "System List");
        assertEquals(View.GONE, activity.start.getVisibility());
        assertEquals(View.GONE, activity.uninstall.getVisibility());

        activity = open(SELF, "Update List");
        assertEquals(View.VISIBLE, activity.start.getVisibility());
        assertEquals(View.VISIBLE, activity.uninstall.getVisibility());
    }

    @Test
    public void showsTheStoreAnswer() throws Exception {
        // The store reports 1.2.0 against the installed 1.0, so the card offers the update,
        // enabled and green; an equal version gives "No Update" and a disabled card.
        store.version(SELF, "1.2.0");
        AppActivity activity = open(SELF, "Application List");
        assertEquals("Click to Update", activity.updateMain.getText().toString());
        assertEquals("Version Update: 1.2.0", activity.updateSubMain.getText().toString());
        assertTrue(activity.update.isEnabled());
        assertEquals(activity.getColor(R.color.green), activity.update.getCardBackgroundColor().getDefaultColor());

        store.version(SELF, "1.0");
        activity = open(SELF, "Application List");
        assertEquals("No Update", activity.updateMain.getText().toString());
        assertEquals("Last Version: 1.0", activity.updateSubMain.getText().toString());
        assertFalse(activity.update.isEnabled());

        // A non-numeric version shows "Error", a page without a version "Store Error", and no
        // listing at all "App unpublished".
        store.version(SELF, "Varies with device");
        assertEquals("Error", open(SELF, "Application List").updateSubMain.getText().toString());

        store.listings.put(SELF, "<html>no version here</html>");
        assertEquals("Store Error", open(SELF, "Application List").updateSubMain.getText().toString());

        store.listings.clear();
        assertEquals("App unpublished", open(SELF, "Application List").updateSubMain.getText().toString());

        store.stop();
        // A port is bound and closed again so that nothing listens on it. Pointing the
        // "updatechecker.store" property there makes the check fail with "Network Error".
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("updatechecker.store", "http://127.0.0.1:" + closed.getLocalPort() + "/details?id=");
        assertEquals("Network Error", open(SELF, "Application List").updateSubMain.getText().toString());
    }

    @Test
    public void startCardLaunchesTheAppOrDoesNothing() throws Exception {
        AppActivity activity = open(SELF, "Application List");
        activity.start.performClick();
        // Start launches the package's launch intent, which for this app is MainActivity; a
        // package installed without a launchable activity leaves nothing started.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        PackageInfo noLauncher = new PackageInfo();
        noLauncher.packageName = "com.example.nolauncher";
        noLauncher.versionName = "1.0";
        shadowOf(activity.getPackageManager()).installPackage(noLauncher);
        activity = open("com.example.nolauncher", "Application List");
        activity.start.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void closesForAPackageNoLongerInstalled() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppActivity.class)
                .putExtra("DetailAPK", "com.example.gone").putExtra("listTitle", "Update List");
        // A package that is not installed closes the page already during setup.
        assertTrue(Robolectric.buildActivity(AppActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void updateCardDeletesTheStoredRowAndOpensTheStore() throws Exception {
        // Two stored rows: the update card removes only the row for the shown package, then opens
        // its store page through a market: URI.
        SQLite db = new SQLite(RuntimeEnvironment.getApplication());
        db.additem("com.example.other");
        db.additem(SELF);
        store.version(SELF, "2.0");
        AppActivity activity = open(SELF, "Update List");

        activity.update.performClick();
        List<SQLiteData> rows = db.getAllitems();
        assertEquals(1, rows.size());
        assertEquals("com.example.other", rows.get(0).getPkName());
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + SELF, market.getDataString());
    }

    @Test
    public void uninstallClosesThePageOnlyWhenDone() throws Exception {
        AppActivity activity = open(SELF, "Application List");
        activity.uninstall.performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:" + SELF, uninstall.getDataString());

        // A cancelled uninstall keeps the page open; only RESULT_OK finishes it.
        shadowOf(activity).receiveResult(uninstall, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        shadowOf(activity).receiveResult(uninstall, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }
}
