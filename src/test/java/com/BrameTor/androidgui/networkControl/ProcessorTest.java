/*
 * Drives the native processor through BasePage, the way the pages do. ProcessScan takes an XML
 * document, either a stored sample from SampleData or an inline string, and GetStatus then returns
 * the texts the processor built from it, looked up by key. JUnit builds a new test instance for
 * each method, so each test gets its own BasePage and SampleData. The scan and link samples are
 * fed in that order, and the empty-connection test shows that a later document can change the link
 * texts without clearing the scan.
 */
package com.BrameTor.androidgui.networkControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.BrameTor.androidgui.baseParts.BasePage;
import com.BrameTor.androidgui.baseParts.GuiEvent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** native-lib, reached through BasePage as the pages and parsers reach it. */
@RunWith(RobolectricTestRunner.class)
public class ProcessorTest {

    BasePage page = new BasePage();
    SampleData samples = new SampleData();

    @Test
    public void sampleScanAndLinkGiveEveryText() {
        page.ProcessScan(samples.GetSample("scan"));
        page.ProcessScan(samples.GetSample("link"));

        // Entries in scan_txt are separated by a blank line, so splitting on "\n\n" counts
        // networks; the two samples together are expected to give eight, the first at -37 dBm on
        // 2412 MHz.
        String[] entries = page.GetStatus("scan_txt").split("\n\n");
        assertEquals(8, entries.length);
        assertEquals("iiNetA1B2C3\n-37 dBm, 2412 MHz", entries[0]);
        assertEquals("Neighbour can\u2019t cook\n-90 dBm, 2442 MHz", entries[5]);
        // The keys ending in 2 hold the detailed texts: each scan_txt2 entry adds BSSID and
        // capability lines, and link_txt2 adds BSSID, address, network id and supplicant state to
        // link_txt.
        assertEquals("OfficeNet-2\n-92 dBm, 2462 MHz\nBSSID: 02:00:5e:00:01:75\n[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]",
                page.GetStatus("scan_txt2").split("\n\n")[7]);
        assertEquals("Connected to \"iiNetA1B2C3\"\nRssi: -40 dBm\nLinkSpeed: 65 Mbps", page.GetStatus("link_txt"));
        assertEquals("Connected to \"iiNetA1B2C3\"\nRssi: -40 dBm\nLinkSpeed: 65 Mbps\nBSSID: 02:00:5e:a1:b2:c3"
                + "\nIpAddress: 203.0.113.10\nNetworkId: 27\nSupplicantState: COMPLETED", page.GetStatus("link_txt2"));
        assertTrue(page.GetStatus("about_wifiScan").startsWith("WIFISCANNER"));
        assertEquals("www.example.org", page.GetStatus("contact_website"));
        assertEquals("contact@example.org", page.GetStatus("contact_email"));
        // A key the processor does not know gives an empty string rather than an error.
        assertEquals("", page.GetStatus("no_such_text"));
    }

    @Test
    public void anEmptyConnectionMeansNotConnectedAndKeepsTheScan() {
        page.ProcessScan(samples.GetSample("scan"));
        page.ProcessScan(samples.GetSample("link"));
        // A WifiConnection element with no attributes marks the device as not connected in both
        // link texts, while scan_txt still holds the eight earlier entries.
        page.ProcessScan("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?><WifiConnection />");

        assertEquals("Not connected", page.GetStatus("link_txt"));
        assertEquals("Not connected", page.GetStatus("link_txt2"));
        assertEquals(8, page.GetStatus("scan_txt").split("\n\n").length);
    }

    @Test
    public void escapedValuesComeBackAsWrittenAndOptionsListTheScan() {
        // Mixes single and double quotes and attribute orders, and uses the named XML entities
        // plus a decimal and a hex character reference; by the XML standard &#9; is a tab and
        // &#x41; is "A".
        page.ProcessScan("<WifiScan><Network BSSID='02:00:5e:00:00:01' SSID=\"Caf&amp;e &quot;Bar&quot; &lt;1&gt;&#9;&#x41;\""
                + " frequency=\"2412\" level=\"-50\" /><Network SSID='It&apos;s' BSSID=\"02:00:5e:00:00:02\""
                + " frequency='5180' level='-70'/></WifiScan>");

        assertEquals("Caf&e \"Bar\" <1>\tA\n-50 dBm, 2412 MHz\n\nIt's\n-70 dBm, 5180 MHz", page.GetStatus("scan_txt"));
        // The NetworkPlan spinnerAP options are the decoded SSIDs, in scan order.
        assertEquals(Arrays.asList("Caf&e \"Bar\" <1>\tA", "It's"), page.GetOptionStrings("NetworkPlan", "spinnerAP"));
    }

    @Test
    public void guiTrackGetsTheProcessorsAcknowledgement() {
        // GuiTrack returns the processor's acknowledgement, which restates the four GuiEvent
        // fields as page, widget, event and detail.
        assertEquals("received page=FloorPlan widget=ColorThresholdSlider event=valueChange detail=42",
                page.GuiTrack(new GuiEvent("FloorPlan", "ColorThresholdSlider", "valueChange", "42")));
    }
}
