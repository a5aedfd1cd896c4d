/*
 * Robolectric tests of the device-details screen, which shows titles and values in two parallel
 * lists, listTitle and listDetail. setUp fixes every Build field and both system properties the
 * screen reads, and clears DB_Device_Model on the SysInfoSingleTon singleton, which outlives each
 * test. open then sets the memory that ActivityManager reports before it builds the activity. The
 * tests check the full order, that unknown or empty values drop out together with their titles,
 * and how the RAM size is rounded.
 */
package com.torteren.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.torteren.update.info.SysInfoSingleTon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SystemDetailsActivityTest {

    @Before
    public void setUp() {
        SysInfoSingleTon.getInstance().DB_Device_Model = "";
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("Phone 7");
        ShadowBuild.setBrand("acme");
        ShadowBuild.setBoard("board7");
        ShadowBuild.setDevice("seven");
        ShadowBuild.setHardware("hw7");
        ShadowBuild.setProduct("seven_eu");
        ShadowSystemProperties.override("ro.board.platform", "plat7");
        ShadowSystemProperties.override("ril.serialnumber", "RIL7");
    }

    static SystemDetailsActivity open(long totalMB, long availMB) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // The sizes are given in MB and turned into bytes, since MemoryInfo holds bytes.
        memory.totalMem = totalMB * 1024 * 1024;
        memory.availMem = availMB * 1024 * 1024;
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        return Robolectric.buildActivity(SystemDetailsActivity.class).setup().get();
    }

    @Test
    public void listsTheDeviceValuesInOrder() {
        SystemDetailsActivity activity = open(3900, 1200);
        assertEquals(Arrays.asList("Device Model", "Device Codename", "Device Type", "Manufacturer", "Model",
                "Brand", "Board", "Device", "Hardware", "Platform", "Product", "Serial (RIL)",
                "Installed RAM", "Total Memory", "Available Memory"), activity.listTitle);
        // "Acme Phone 7" is expected as manufacturer plus model, and a total of 3900 MB is
        // expected to show as "4 GB" installed. Device Type reads "Phone" under the default
        // qualifiers.
        assertEquals(Arrays.asList("Acme Phone 7", "seven", "Phone", "Acme", "Phone 7", "acme", "board7", "seven",
                "hw7", "plat7", "seven_eu", "RIL7", "4 GB", "3900 MB", "1200 MB"), activity.listDetail);
        assertEquals(15, activity.listinfo.getAdapter().getCount());
    }

    @Test
    public void skipsUnknownAndEmptyValues() {
        ShadowBuild.setModel(Build.UNKNOWN);
        ShadowBuild.setDevice(Build.UNKNOWN);
        // An empty property removes its row just as Build.UNKNOWN does; Device Model and Device
        // Codename are expected gone too, since they follow model and device.
        ShadowSystemProperties.override("ro.board.platform", "");
        ShadowSystemProperties.override("ril.serialnumber", "");
        SystemDetailsActivity activity = open(3900, 1200);
        assertEquals(Arrays.asList("Device Type", "Manufacturer", "Brand", "Board", "Hardware", "Product",
                "Installed RAM", "Total Memory", "Available Memory"), activity.listTitle);
    }

    @Test
    @Config(qualifiers = "car")
    public void formatsTheRamSizeAndLeavesAnUnknownTypeOut() {
        // The car qualifier is expected to leave the device type unknown, so that row is absent.
        // 1450 MB total is expected to show as "1.5 GB" installed, and 700 MB as "768 MB".
        SystemDetailsActivity activity = open(1450, 100);
        assertFalse(activity.listTitle.contains("Device Type"));
        assertFalse(activity.listDetail.contains("3.5"));
        assertEquals("1.5 GB", activity.listDetail.get(activity.listTitle.indexOf("Installed RAM")));
        activity = open(700, 100);
        assertEquals("768 MB", activity.listDetail.get(activity.listTitle.indexOf("Installed RAM")));
        // A total of 0 removes the Installed RAM row entirely.
        activity = open(0, 0);
        assertFalse(activity.listTitle.contains("Installed RAM"));
        assertFalse(activity.listDetail.contains("3.5"));
    }
}
