/*
 * Collects device and build details into two parallel lists of labels and values, then shows them
 * as rows of a ListView through the inner adapter, which reads those lists directly. onCreate
 * builds one child-directed ad request, uses it for a banner and an interstitial, then calls
 * loadDetail before the adapter is created, so the lists are already filled when the ListView
 * first asks for its count. Leaving by the back button or the back key finishes the activity,
 * shows the interstitial and plays a slide-out transition.
 */
package com.torteren.update;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.torteren.update.info.HelperClass;
import com.torteren.update.info.SysInfo;
import com.torteren.update.info.SysInfoSingleTon;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class SystemDetailsActivity extends Activity {

    // Declare variables
    ImageButton ib_back;
    /**
     * listTitle and listDetail are kept in step: every add to one is paired with an add to the
     * other, so index i of both lists describes the same row. The adapter takes its count from
     * listTitle and reads both lists at the same position, so they must stay the same size.
     */
    List<String> listTitle     = new ArrayList<>();
    List<String> listDetail    = new ArrayList<>();
    ListView     listinfo;
    //////////////////////ADMOB//////////////////////////
    AdView  adView;
    AdRequest adRequest;
    private InterstitialAd intAd;
    String      dateAds;
    private Context mContext;
    //////////////////////ADMOB//////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_details);
        mContext = this;
        ///////////////////////////////////////////////////////////////////ADMOB///////////////////////////////////////////////////////////////////////
        dateAds = new SimpleDateFormat("yyyy").format(new Date());
        // The year comes from formatting today's date with the "yyyy" pattern and parsing it back
        // to an int.
        int year = Integer.parseInt(dateAds);

        // The birthday is 1 February of the current year minus 14, so a current year Y gives a
        // birthday in Y - 14. The same request is used for both the banner and the interstitial.
        adRequest = new AdRequest.Builder()
                .setBirthday(new GregorianCalendar(year - 14, Calendar.FEBRUARY, 1).getTime())
                .tagForChildDirectedTreatment(true)
                .build();

        //BANNER
        adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);

        // The banner is made visible only from onAdLoaded, so it shows only once an ad has
        // actually loaded.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });


        //INTERSTITIAL
        intAd = new InterstitialAd(this);
        intAd.setAdUnitId(getResources().getString(R.string.id_ads_interstitial));
        // The interstitial starts loading here, so it can be ready by the time the user leaves the
        // screen.
        intAd.loadAd(adRequest);
        //////////////////////////////////////////////////////////////ADMOB//////////////////////////////////////////////////////////////////////////

        // Load device details
        loadDetail();

        // Capture our button from layout
        ib_back = findViewById(R.id.ib_back);

        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is finished, then the interstitial is shown, then
                // overridePendingTransition replaces the default exit animation with the
                // right-slide pair.
                finish();
                intAd.show();
                overridePendingTransition(R.anim.anim_slide_in_right,
                        R.anim.anim_slide_out_right);
            }
        });

        // Locate the ListView in the layout
        listinfo = findViewById(R.id.listinfo);
        // The adapter is created after loadDetail, so getCount already sees the filled lists.
        ImageAdapter imageAdp = new ImageAdapter(
                SystemDetailsActivity.this);
        listinfo.setAdapter(imageAdp);

    }

    /**
     * Appends one label and value pair for each detail that has a value and does not equal the
     * unknown marker from SysInfo. The order of these checks is the order of the rows on screen.
     * The device model is cached in the singleton and is looked up again only while the cached
     * value is empty.
     */
    public void loadDetail()
    {
        // Get device informations
        SysInfoSingleTon sysInfoSt = SysInfoSingleTon.getInstance();

        // Device model
        if (sysInfoSt.DB_Device_Model.length() == 0)
        {
            // If SysInfo also returns an empty model, the check below skips the model row.
            sysInfoSt.DB_Device_Model = SysInfo.getDeviceModel();
        }

        if (sysInfoSt.DB_Device_Model.length() > 0)
        {
            listTitle.add(getText(R.string.system_page_device_model).toString());
            listDetail.add(sysInfoSt.DB_Device_Model);
        }

        // Device codename
        String devCodename = SysInfo.getDeviceCodename();

        if (devCodename != null && devCodename.length() > 0)
        {
            listTitle.add(getText(R.string.system_page_device_codename).toString());
            listDetail.add(devCodename);
        }

        // Device type
        String devType = getDeviceType_Str();

        if (devType != null && devType.length() > 0)
        {
            listTitle.add(getText(R.string.system_page_device_type).toString());
            listDetail.add(devType);
        }

        // Manufacturer
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.DONUT)
            if(!SysInfo.build_Manufacturer().equals(SysInfo.build_Unknown()))
            {
                // This is reached only on API level DONUT or higher, and only when the
                // manufacturer differs from the unknown marker.
                listTitle.add(getText(R.string.system_page_manufacturer).toString());
                listDetail.add(SysInfo.build_Manufacturer());
            }

        // Model
        if(!android.os.Build.MODEL.equals(SysInfo.build_Unknown()))
        {

            listTitle.add(getText(R.string.system_page_model).toString());
            listDetail.add(android.os.Build.MODEL);
        }

        // Brand
        if(!android.os.Build.BRAND.equals(SysInfo.build_Unknown()))
        {
            listTitle.add(getText(R.string.system_page_brand).toString());
            listDetail.add(android.os.Build.BRAND);
        }

        // Board
        if(!android.os.Build.BOARD.equals(SysInfo.build_Unknown()))
        {
            listTitle.add(getText(R.string.system_page_board).toString());
            listDetail.add(android.os.Build.BOARD);
        }

        // Device
        if(!android.os.Build.DEVICE.equals(SysInfo.build_Unknown()))
        {
            listTitle.add(getText(R.string.system_page_device).toString());
            listDetail.add(android.os.Build.DEVICE);
        }

        // Hardware
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
            if(!SysInfo.build_Hardware().equals(SysInfo.build_Unknown()))
            {
                // Hardware is read only on API level FROYO or higher.
                listTitle.add(getText(R.string.system_page_hardware).toString());
                listDetail.add(SysInfo.build_Hardware());
            }

        // Platform
        String platform = SysInfo.getBuildPropPlatform();

        if (platform != null && platform.length() > 0)
        {
            listTitle.add(getText(R.string.system_page_platform).toString());
            listDetail.add(platform);
        }

        // Product
        if(!android.os.Build.PRODUCT.equals(SysInfo.build_Unknown()))
        {
            listTitle.add(getText(R.string.system_page_product).toString());
            listDetail.add(android.os.Build.PRODUCT);
        }

        // Serial
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD)
            if(!android.os.Build.SERIAL.equals(SysInfo.build_Unknown()))
            {
                // Build.SERIAL is read only on API level GINGERBREAD or higher.
                listTitle.add(getText(R.string.system_page_serial).toString());
                listDetail.add(android.os.Build.SERIAL);
            }

        // Serial RIL
        String rilSerial = SysInfo.getRILSerialNumber();
        if (rilSerial != null && rilSerial.length() > 0)
        {
            // Reuses the serial label with " (RIL)" appended, so this row is told apart from the
            // Build.SERIAL row.
            listTitle.add(getText(R.string.system_page_serial).toString() + " (RIL)");
            listDetail.add(rilSerial);
        }

        // RAM size
        long memTotalMem = SysInfo.getTotalMemoryMB(this);
        // The same total-memory figure feeds both the rounded installed-RAM row and the exact
        // total-memory row below.
        String ramSizeStr = getInstalledRAM_GBStr(memTotalMem);
        if (ramSizeStr != null && ramSizeStr.length() > 0)
        {
            // The RAM type is decoded from the singleton's stored code. When it yields text, it is
            // appended after a space to the size, giving for example "4 GB" followed by the type.
            // Otherwise the size is shown alone.
            String ramTypeStr = SysInfo.decodeRAMType(sysInfoSt.DB_RAM_Type);
            String ramAll;
            if (ramTypeStr != null && ramTypeStr.length() > 0)
                ramAll = ramSizeStr + " " + ramTypeStr;
            else
                ramAll = ramSizeStr;
            listTitle.add(getText(R.string.system_page_installed_ram).toString());
            listDetail.add(ramAll);
        }

        // RAM total memory
        if (memTotalMem > 0)
        {
            // The total-memory row appears only for a positive figure.
            listTitle.add(getText(R.string.system_page_total_mem).toString());
            listDetail.add(HelperClass.formatMB(this, memTotalMem));
        }

        // RAM Available memory
        String ramAvailableStr = getAvailMemoryMB_Str();
        if (ramAvailableStr != null && ramAvailableStr.length() > 0)
        {
            listTitle.add(getText(R.string.system_page_avail_mem).toString());
            listDetail.add(ramAvailableStr);
        }
    }

    /**
     * Turns the numeric device-type code from SysInfo into a label. Codes 1 to 11 use localized
     * strings, while 12 and 13 return fixed text. Any other code returns null, and loadDetail then
     * skips the device-type row.
     */
    private String getDeviceType_Str()
    {
        int devType = SysInfo.getDeviceType(this);

        // Device type codes as returned by SysInfo.getDeviceType
        switch (devType)
        {
            case 1: return getString(R.string.system_page_devtype_phone);
            case 2: return getString(R.string.system_page_devtype_phone_tablet);
            case 3: return getString(R.string.system_page_devtype_phablet);
            case 4: return getString(R.string.system_page_devtype_tablet);
            case 5: return getString(R.string.system_page_devtype_watch);
            case 6: return getString(R.string.system_page_devtype_square_watch);
            case 7: return getString(R.string.system_page_devtype_round_watch);
            case 8: return getString(R.string.system_page_devtype_tv);
            case 9: return getString(R.string.system_page_devtype_tv_box);
            case 10: return getString(R.string.system_page_devtype_tv_stick);
            case 11: return getString(R.string.system_page_devtype_camera);
            case 12: return "SBC";
            case 13: return "PC";
            default: return null;
            }
    }

    /**
     * Formats the installed RAM from SysInfo.getInstalledRAM_MB and returns null when that value
     * is zero or negative. Whole gigabytes are shown as integers: 4096 gives 4 followed by the GB
     * unit. Half-gigabyte sizes of at least 1024 get one decimal: 1536 gives 1.5. Everything else
     * is shown in MB: 512 is not a multiple of 1024 and is below 1024, and 768 is not a multiple
     * of 512.
     */
    private String getInstalledRAM_GBStr(long memTotalMem)
    {
        String ramSizeStr = null;

        final int ramSizeInt = SysInfo.getInstalledRAM_MB(memTotalMem);

        if (ramSizeInt <= 0)
            return null;
        else
        if ((ramSizeInt % 1024) == 0)
        {
            // GB = divide by 1024
            ramSizeStr = String.format("%d %s", ramSizeInt/1024, getString(R.string.unit_gb));
        }
        else if (ramSizeInt >= 1024 && (ramSizeInt % 512) == 0)
        {
            // Half-GB sizes shown with one decimal
            float ramSize = ramSizeInt/1024.0f;
            // String.format here uses the default locale, so the decimal separator can be a comma.
            ramSizeStr = String.format("%.1f %s", ramSize, getString(R.string.unit_gb));
        }
        else
            // MB
            ramSizeStr = HelperClass.formatMB(this, ramSizeInt);

        return ramSizeStr;
    }

    /**
     * Reads the available memory in MB and formats it with the same helper used for the
     * total-memory row.
     */
    private String getAvailMemoryMB_Str()
    {
        long memAvailRam = SysInfo.getAvailMemoryMB(this);

        return HelperClass.formatMB(this, memAvailRam);
    }

    @Override
    public void onBackPressed() {
        // Takes the same exit path as the back button: finish, then the interstitial, then the
        // slide-out transition.
        super.onBackPressed();
        finish();
        intAd.show();
        overridePendingTransition(R.anim.anim_slide_in_right,
                R.anim.anim_slide_out_right);
    }

    // ListView setAdapter
    public class ImageAdapter extends BaseAdapter {

        /**
         * The inflater is built from the context passed in, which is this activity.
         */
        private LayoutInflater inflater;

        public ImageAdapter(Context context) {
            // Get a LayoutInflater from the Context
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The row count is the number of labels collected by loadDetail.
            return listTitle.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders, so rows are identified only by position
            // in the outer lists.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        // Holds the text views of a row
        class ViewHolder {
            TextView txtField;
            TextView txtValue;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Declare Variables
            ViewHolder holder;

            // A new row is inflated only when the ListView has no recycled view. Otherwise the
            // holder stored in the view's tag is reused, which avoids calling findViewById again.
            if (convertView == null) {
                // Inflate the row layout
                convertView = inflater.inflate(R.layout.details_row, null);

                // Creating an instance of the ViewHolder to acts as a
                // cache of the View objects
                holder = new ViewHolder();

                // Get the views widgets

                // TextView of the field in our list
                holder.txtField = convertView
                        .findViewById(R.id.rowField);

                // TextView of the value in our list
                holder.txtValue = convertView.findViewById(R.id.rowValue);

                // Here we set the holder that is a cache of the View objects
                convertView.setTag(holder);

            } else {
                // Here, the recycled ViewHolder will be reused and not
                // created, resulting in a performance improvement.
                holder = (ViewHolder) convertView.getTag();
            }

            // Set the text in the text views
            holder.txtField.setText(listTitle.get(position)  + "");
            // Concatenating with an empty string turns the list element into text before it is
            // set.
            holder.txtValue.setText(listDetail.get(position)  + "");

            return convertView;
        }

    }

}
