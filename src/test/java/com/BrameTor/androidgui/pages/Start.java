/*
 * Runs the launcher activity with the Wi-Fi and telephony shadows, delivers one scan and prints
 * what the screen then shows. The same helpers serve ScanNetworkTest: network, connection and
 * lteCell build fake platform objects, scan passes them in through the Wi-Fi shadow and a
 * broadcast, and rows reads the list texts back. In start, permissions and cell info are set
 * before the activity is built, so its creation already sees them. The scan comes only after the
 * main looper has been idled.
 */
package com.BrameTor.androidgui.pages;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.BrameTor.androidgui.R;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * The app's start, run by the README's command: Robolectric is the host, and its Wi-Fi shadow
 * stands in for the radios (its telephony shadow gives one LTE cell). It launches the manifest's LAUNCHER activity, grants the permissions,
 * lets one scan arrive as the system sends it and prints what the screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Enough for Wi-Fi scanning; listing cells also needs ACCESS_FINE_LOCATION, which start grants
     * separately.
     */
    static final String[] WIFI_PERMISSIONS = {Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(WIFI_PERMISSIONS);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setAllCellInfo(
                Arrays.asList(lteCell()));
        // The activity class comes from the package manager's launch intent rather than being
        // named here; asSubclass throws if it is not an Activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        shadowOf(getMainLooper()).idle();

        scan(connection("HomeNet", "02:00:5e:00:00:4d"), network("HomeNet", "02:00:5e:00:00:4d", -48, 2437),
                network("HomeNet_5G", "02:00:5e:00:00:4e", -61, 5180), network("Cafe", "02:00:5e:00:00:a0", -83, 2412));

        System.out.println("title: " + ((TextView) screen.findViewById(R.id.toolbar_title)).getText());
        // The two button states show whether the screen is currently listening for scans.
        System.out.println("Start enabled: " + screen.findViewById(R.id.scanStart).isEnabled()
                + ", Stop enabled: " + screen.findViewById(R.id.scanStop).isEnabled());
        System.out.println("connected:\n" + String.join("\n--\n", rows(screen, R.id.connectedNetworks)));
        System.out.println("available:\n" + String.join("\n--\n", rows(screen, R.id.availableNetworks)));
    }

    /**
     * Every result gets the same capabilities string and empty operator and venue names; level is
     * in dBm and frequency in MHz, so -48 and 2437 read back as "-48 dBm, 2437 MHz".
     */
    static ScanResult network(String ssid, String bssid, int level, int frequency) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.capabilities = "[WPA2-PSK-CCMP][ESS]";
        result.level = level;
        result.frequency = frequency;
        result.operatorFriendlyName = "";
        result.venueName = "";
        return result;
    }

    /**
     * A registered LTE cell with MCC 505, MNC 01, CI 1234 and TAC 7; ScanNetworkTest expects the
     * MNO 50501 built from it.
     */
    static CellInfo lteCell() {
        return CellInfoLteBuilder.newBuilder().setRegistered(true).setCellIdentity(
                CellIdentityLteBuilder.newBuilder().setMcc("505").setMnc("01").setCi(1234).setTac(7).build()).build();
    }

    static WifiInfo connection(String ssid, String bssid) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadow = shadowOf(info);
        shadow.setSSID(ssid);
        shadow.setBSSID(bssid);
        shadow.setRssi(-48);
        shadow.setLinkSpeed(72);
        shadow.setNetworkId(3);
        shadow.setInetAddress(InetAddress.getByName("192.0.2.10"));
        shadow.setSupplicantState(SupplicantState.COMPLETED);
        return info;
    }

    /**
     * Gives WifiManager these results and connection, lets one SCAN_RESULTS_AVAILABLE_ACTION with
     * EXTRA_RESULTS_UPDATED arrive, then empties the results so the rescans it starts post nothing.
     */
    static void scan(WifiInfo connected, ScanResult... results) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowWifiManager wifi = shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE));
        wifi.setScanResults(new ArrayList<>(Arrays.asList(results)));
        wifi.setConnectionInfo(connected);
        // Idling first clears anything already queued, so runOneTask, which runs just the next
        // task, delivers the broadcast and nothing older.
        shadowOf(getMainLooper()).idle();
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                .putExtra(WifiManager.EXTRA_RESULTS_UPDATED, true));
        shadowOf(getMainLooper()).runOneTask();
        wifi.setScanResults(new ArrayList<>());
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Reads the networkName text of each child view the RecyclerView currently holds, in child
     * order, so rows that are not laid out are not included.
     */
    static List<String> rows(Activity screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.networkName)).getText().toString());
        }
        return rows;
    }
}
