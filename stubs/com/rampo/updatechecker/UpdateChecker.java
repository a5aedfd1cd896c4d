// Replacement for the update checker library, which is not served here: asks the store for a
// package's listing over HTTP and answers on the activity's UI thread. The store address is the
// system property "updatechecker.store" (the package name is appended to it).
package com.rampo.updatechecker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateChecker {

    static final String STORE = "https://play.google.com/store/apps/details?id=";
    static final Pattern VERSION = Pattern.compile("itemprop=\"softwareVersion\"[^>]*>\\s*([^<]*?)\\s*<");

    private final Activity activity;
    private final UpdateCheckerResult result;
    private int successfulChecksRequired = 1;

    public UpdateChecker(Activity activity, UpdateCheckerResult result) {
        this.activity = activity;
        this.result = result;
    }

    public void setSuccessfulChecksRequired(int checks) {
        successfulChecksRequired = checks;
    }

    public void start(final String installedVersion, final String packageName) {
        // Unlike the public library, which always asks the Play Store, this stub takes the store
        // address from the updatechecker.store system property when it is set, and StoreServer
        // sets that property to its local address.
        final String url = System.getProperty("updatechecker.store", STORE) + packageName;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String listing = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    code = connection.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
                        listing = in.hasNext() ? in.next() : "";
                        in.close();
                    }
                } catch (IOException e) {
                    code = -1;
                }
                final int status = code;
                final String body = listing;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        answer(status, body, installedVersion, packageName, url);
                    }
                });
            }
        }).start();
    }

    private void answer(int status, String listing, String installedVersion, String packageName, String url) {
        Matcher matcher = listing == null ? null : VERSION.matcher(listing);
        if (status == -1) {
            result.returnNetworkError();
        } else if (status == HttpURLConnection.HTTP_NOT_FOUND) {
            result.returnAppUnpublished();
        } else if (matcher == null || !matcher.find()) {
            result.returnStoreError();
        } else if (matcher.group(1).equals("Varies with device")) {
            result.returnMultipleApksPublished();
        } else if (isNewer(matcher.group(1), installedVersion)) {
            String version = matcher.group(1);
            SharedPreferences prefs = activity.getSharedPreferences("updatechecker", Context.MODE_PRIVATE);
            int checks = prefs.getInt(packageName + ":" + version, 0) + 1;
            prefs.edit().putInt(packageName + ":" + version, checks).apply();
            if (checks >= successfulChecksRequired)
                result.foundUpdateAndShowIt(version, url);
            else
                result.foundUpdateAndDontShowIt(version, url);
        } else {
            result.returnUpToDate(matcher.group(1), url);
        }
    }

    /** Compares dot-separated numbers; what is not a digit is left out of each part. */
    static boolean isNewer(String storeVersion, String installedVersion) {
        String[] store = storeVersion.split("\\.");
        String[] installed = String.valueOf(installedVersion).split("\\.");
        for (int i = 0; i < Math.max(store.length, installed.length); i++) {
            long s = i < store.length ? number(store[i]) : 0;
            long n = i < installed.length ? number(installed[i]) : 0;
            if (s != n)
                return s > n;
        }
        return false;
    }

    private static long number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
