/*
 * Robolectric tests of the Wi-Fi scanning screen, built on Start's helpers. scan gives the Wi-Fi
 * shadow a connection and results and delivers one scan broadcast, and rows reads back the texts a
 * RecyclerView shows. The Wi-Fi permissions are granted before every test, while fine location is
 * granted only in the cell test. Each test then compares the connected and available lists after a
 * scan, a button press or a permission answer.
 */
package com.BrameTor.androidgui.pages;

import static android.os.Looper.getMainLooper;
import static com.BrameTor.androidgui.pages.Start.connection;
import static com.BrameTor.androidgui.pages.Start.network;
import static com.BrameTor.androidgui.pages.Start.rows;
import static com.BrameTor.androidgui.pages.Start.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.BrameTor.androidgui.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellIdentityGsmBuilder;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanNetworkTest {

    /**
     * The short texts expected for the connection and the two networks scanTwo supplies; the
     * ampersand and quotes in the second SSID come back exactly as written.
     */
    static final String LINK = "Connected to \"HomeNet\"\nRssi: -48 dBm\nLinkSpeed: 72 Mbps";
    static final List<String> NETWORKS = Arrays.asList("HomeNet\n-48 dBm, 2437 MHz", "Cafe & \"Bar\"\n-83 dBm, 5180 MHz");

    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantWifi() {
        shadowOf(app).grantPermissions(Start.WIFI_PERMISSIONS);
    }

    ScanNetwork start() {
        ScanNetwork screen = Robolectric.buildActivity(ScanNetwork.class).setup().get();
        // Idling runs whatever the screen posted during startup before a test sends any scan.
        shadowOf(getMainLooper()).idle();
        return screen;
    }

    void scanTwo() throws Exception {
        scan(connection("HomeNet", "02:00:5e:00:00:4d"), network("HomeNet", "02:00:5e:00:00:4d", -48, 2437),
                network("Cafe & \"Bar\"", "02:00:5e:00:00:a0", -83, 5180));
    }

    /**
     * Idles after the click so that list updates the click posts have reached the RecyclerViews
     * before the checks.
     */
    void click(ScanNetwork screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void scanFillsBothListsFromTheProcessor() throws Exception {
        ActivityController<ScanNetwork> controller = Robolectric.buildActivity(ScanNetwork.class).setup();
        // Cycling through pause, stop, restart and resume must still leave exactly one scan
        // receiver registered, not one per start.
        controller.pause().stop().restart().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)).size());
        ScanNetwork screen = controller.get();
        scanTwo();

        assertEquals("WIFISCANNER", PagesTest.text(screen, R.id.toolbar_title));
        assertEquals(Arrays.asList(LINK), rows(screen, R.id.connectedNetworks));
        assertEquals(NETWORKS, rows(screen, R.id.availableNetworks));
    }

    @Test
    public void stopEndsTheScanAndStartBeginsAgain() throws Exception {
        ScanNetwork screen = start();
        scanTwo();
        // After Stop the two buttons swap states, and a later scan broadcast must leave the
        // available list unchanged.
        click(screen, R.id.scanStop);
        assertFalse(screen.findViewById(R.id.scanStop).isEnabled());
        assertTrue(screen.findViewById(R.id.scanStart).isEnabled());

        scan(connection("Other", "02:00:5e:00:00:01"), network("Other", "02:00:5e:00:00:01", -70, 2412));
        assertEquals(NETWORKS, rows(screen, R.id.availableNetworks));

        // Start turns listening back on, so the same scan now replaces the list with the single
        // Other network.
        click(screen, R.id.scanStart);
        assertTrue(screen.findViewById(R.id.scanStop).isEnabled());
        assertFalse(screen.findViewById(R.id.scanStart).isEnabled());
        scan(connection("Other", "02:00:5e:00:00:01"), network("Other", "02:00:5e:00:00:01", -70, 2412));
        assertEquals(Arrays.asList("Other\n-70 dBm, 2412 MHz"), rows(screen, R.id.availableNetworks));
    }

    @Test
    public void detailSwitchGivesTheDetailedTextsAndBack() throws Exception {
        ScanNetwork screen = start();
        scanTwo();

        // The detail switch changes both lists to the detailed texts: the link gains BSSID,
        // address, network id and supplicant state, and each network gains its BSSID and
        // capabilities.
        click(screen, R.id.detailSwitch);
        assertEquals(Arrays.asList(LINK + "\nBSSID: 02:00:5e:00:00:4d\nIpAddress: 192.0.2.10\nNetworkId: 3"
                + "\nSupplicantState: COMPLETED"), rows(screen, R.id.connectedNetworks));
        assertEquals(Arrays.asList(NETWORKS.get(0) + "\nBSSID: 02:00:5e:00:00:4d\n[WPA2-PSK-CCMP][ESS]",
                NETWORKS.get(1) + "\nBSSID: 02:00:5e:00:00:a0\n[WPA2-PSK-CCMP][ESS]"), rows(screen, R.id.availableNetworks));

        click(screen, R.id.detailSwitch);
        assertEquals(Arrays.asList(LINK), rows(screen, R.id.connectedNetworks));
        assertEquals(NETWORKS, rows(screen, R.id.availableNetworks));
    }

    @Test
    public void cellsAreListedOnlyWithTheLocationPermission() {
        // Two cells are offered: Start's LTE cell and a GSM cell with MCC 310, MNC 260, CID 42 and
        // LAC 9.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setAllCellInfo(Arrays.asList(
                Start.lteCell(), CellInfoGsmBuilder.newBuilder().setCellIdentity(
                        CellIdentityGsmBuilder.newBuilder().setMcc("310").setMnc("260").setCid(42).setLac(9).build()).build()));
        // Without the fine location permission, no cell row appears in the connected list.
        assertTrue(rows(start(), R.id.connectedNetworks).isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With fine location, the first connected row holds both cells as Connection_0 and
        // Connection_1 elements; the LTE cell's MNO is its MCC 505 followed by its MNC 01, giving
        // 50501.
        String cells = rows(start(), R.id.connectedNetworks).get(0);
        assertTrue(cells, cells.contains("<Connection_0 ") && cells.contains("MNO=\"50501\""));
        assertTrue(cells, cells.contains("<Connection_1 ") && cells.contains("cid=\"42\"") && cells.contains("mnc=\"260\""));
    }

    @Test
    public void permissionAnswersShowTheirToasts() {
        ScanNetwork screen = start();
        // Starting the screen requests permissions, and the last request uses code 103.
        assertEquals(103, shadowOf(screen).getLastRequestedPermission().requestCode);

        // Request codes 100 to 103 map in order to these names in the toast; each code is answered
        // granted and then denied.
        String[] names = {"Wifi-1", "Wifi-2", "Wifi-3", "cell"};
        for (int code = 100; code <= 103; code++) {
            screen.onRequestPermissionsResult(code, new String[] {"p"}, new int[] {PackageManager.PERMISSION_GRANTED});
            assertEquals(names[code - 100] + " Permission Granted", ShadowToast.getTextOfLatestToast());
            screen.onRequestPermissionsResult(code, new String[] {"p"}, new int[] {PackageManager.PERMISSION_DENIED});
            assertEquals(names[code - 100] + " Permission Denied", ShadowToast.getTextOfLatestToast());
        }
        // An answer that carries no results counts as denied.
        screen.onRequestPermissionsResult(103, new String[0], new int[0]);
        assertEquals("cell Permission Denied", ShadowToast.getTextOfLatestToast());
    }
}
