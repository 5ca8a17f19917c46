/*
 * Returns fixed XML strings describing Wi-Fi data. "link" yields one self-closing WifiConnection
 * element holding connection attributes and an AsString summary; "scan" yields a WifiScan root
 * with one Network element per access point. Any other type, including another letter case,
 * returns an empty string, and a null type throws on the first equals call.
 */
package com.BrameTor.androidgui.networkControl;

public class SampleData {

    /**
     * Each sample is built in its own variable only when stringType matches exactly and
     * case-sensitively, then the matching one is copied to sampleStr, so each call builds at most
     * one non-empty string.
     */
    String GetSample(String stringType){
        String linkSampleStr = "";
        // The SSID attribute is wrapped in single quotes so the double quotes around the network
        // name can stay literal; every other attribute uses double quotes. AsString repeats the
        // attribute values in one line, for example Rssi -40 appears as RSSI: -40 and LinkSpeed 65
        // as Link speed: 65Mbps.
        if(stringType.equals("link")) linkSampleStr =
        "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>" +
        "<WifiConnection SSID='\"iiNetA1B2C3\"' " +
        "BSSID=\"02:00:5e:a1:b2:c3\" " +
        "MacAddress=\"02:00:00:00:00:00\" " +
        "HiddenSSID=\"false\" " +
        "IpAddress=\"203.0.113.10\" " +
        "LinkSpeed=\"65\" " +
        "NetworkId=\"27\" " +
        "Rssi=\"-40\" " +
        "SupplicantState=\"COMPLETED\" " +
        "AsString=\"SSID: iiNetA1B2C3, BSSID: 02:00:5e:a1:b2:c3, MAC: 02:00:00:00:00:00, Supplicant state: COMPLETED, RSSI: -40, Link speed: 65Mbps, Frequency: 2412MHz, Net ID: 27, Metered hint: false, GigaAp: false, VenueName: null, score: 60\" />";
        // Stays empty unless the type is exactly "scan".
        String scanStr = "";
        // Eight Network elements, each with BSSID, SSID, capabilities, frequency, level,
        // describeContents and an AsString dump repeating those values with extra fields. They are
        // ordered by level from -37 to -92, strongest first, and two share -90. The first entry
        // has the same BSSID and 2412 frequency as the link sample but reports level -37 where the
        // link sample has Rssi -40.
        if(stringType.equals("scan")) scanStr =
            "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>" +
            "<WifiScan>" +
            "<Network BSSID=\"02:00:5e:a1:b2:c3\" SSID=\"iiNetA1B2C3\" capabilities=\"[WPA2-PSK-CCMP][ESS][WPS]\" " +
                "frequency=\"2412\" level=\"-37\" describeContents=\"0\" " +
                "AsString=\"SSID: iiNetA1B2C3, BSSID: 02:00:5e:a1:b2:c3, capabilities: [WPA2-PSK-CCMP][ESS][WPS], level: -37, frequency: 2412, timestamp: 1431861179426, distance: ?(cm), distanceSd: ?(cm), passpoint: no, ChannelBandwidth: 0, centerFreq0: 0, centerFreq1: 0, 80211mcResponder: is not supported, Carrier AP: no, Carrier AP EAP Type: -1, Carrier name: null, semVendorSpecificInfo: null, semBssLoadElement: null, semKtVendorSpecificInfo: null\" />" +
                "<Network BSSID=\"02:00:5e:00:00:4d\" SSID=\"HomeNet5\" capabilities=\"[WPA2-PSK-CCMP][ESS]\" frequency=\"2422\" level=\"-63\" describeContents=\"0\" AsString=\"SSID: HomeNet5, BSSID: 02:00:5e:00:00:4d, capabilities: [WPA2-PSK-CCMP][ESS], level: -63, frequency: 2422, timestamp: 1431861179438, distance: ?(cm), distanceSd: ?(cm), passpoint: no, ChannelBandwidth: 1, centerFreq0: 2432, centerFreq1: 0, 80211mcResponder: is not supported, Carrier AP: no, Carrier AP EAP Type: -1, Carrier name: null, semVendorSpecificInfo: null, semBssLoadElement: 00001C0000, semKtVendorSpecificInfo: null\" />" +
                "<Network BSSID=\"02:00:5e:00:00:4e\" SSID=\"HomeNet5_5G\" capabilities=\"[WPA2-PSK-CCMP][ESS]\" frequency=\"5180\" level=\"-77\" describeContents=\"0\" AsString=\"SSID: HomeNet5_5G, BSSID: 02:00:5e:00:00:4e, capabilities: [WPA2-PSK-CCMP][ESS], level: -77, frequency: 5180, timestamp: 1431861179441, distance: ?(cm), distanceSd: ?(cm), passpoint: no, ChannelBandwidth: 1, centerFreq0: 5190, centerFreq1: 0, 80211mcResponder: is not supported, Carrier AP: no, Carrier AP EAP Type: -1, Carrier name: null, semVendorSpecificInfo: null, semBssLoadElement: 0100030000, semKtVendorSpecificInfo: null\" />" +
                "<Network BSSID=\"02:00:5e:00:00:a0\" SSID=\"Optus_B818_00A0\" capabilities=\"[WPA2-PSK-CCMP][ESS][WPS]\" frequency=\"2432\" level=\"-84\" describeContents=\"0\" AsString=\"SSID: Optus_B818_00A0, BSSID: 02:00:5e:00:00:a0, capabilities: [WPA2-PSK-CCMP][ESS][WPS], level: -84, frequency: 2432, timestamp: 1431861179447, distance: ?(cm), distanceSd: ?(cm), passpoint: no, ChannelBandwidth: 1, centerFreq0: 2442, centerFreq1: 0, 80211mcResponder: is not supported, Carrier AP: no, Carrier AP EAP Type: -1, Carrier name: null, semVendorSpecificInfo: null, semBssLoadElement: null, semKtVendorSpecificInfo: null\" />" +
                "<Network BSSID=\"02:00:5e:00:00:a9\" SSID=\"Fon WiFi\" capabilities=\"[ESS]\" frequency=\"2467\" level=\"-89\" describeContents=\"0\" AsString=\"SSID: Fon WiFi, BSSID: 02:00:5e:00:00:a9, capabilities: [ESS], level: -89, frequency: 2467, timestamp: 1431861179450, distance: ?(cm), distanceSd: ?(cm), passpoint: no, ChannelBandwidth: 0, centerFreq0: 0, centerFreq1: 0, 80211mcResponder: is not supported, Carrier AP: no, Carrier AP EAP Type: -1, Carrier name: null, semVendorSpecificInfo: null, semBssLoadElement: 0100590000, semKtVendorSpecificInfo: null\" />" +
                "<Network BSSID=\"02:00:5e:00:00:6c\" SSID=\"Neighbour can\u2019t cook\" capabilities=\"[WPA2-PSK-CCMP][ESS]\" frequency=\"2442\" level=\"-90\" describeContents=\"0\" AsString=\"SSID: Neighbour can\u2019t cook, BSSID: 02:00:5e:00:00:6c, capabilities: [WPA2-PSK-CCMP][ESS], level: -90, frequency: 2442, timestamp: 1431861179458, distance: ?(cm), distanceSd: ?(cm), passpoint: no, ChannelBandwidth: 0, centerFreq0: 0, centerFreq1: 0, 80211mcResponder: is not supported, Carrier AP: no, Carrier AP EAP Type: -1, Carrier name: null, semVendorSpecificInfo: null, semBssLoadElement: 0500570000, semKtVendorSpecificInfo: null\" />" +
                "<Network BSSID=\"02:00:5e:00:00:75\" SSID=\"OfficeNet\" capabilities=\"[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]\" frequency=\"2462\" level=\"-90\" describeContents=\"0\" AsString=\"SSID: OfficeNet, BSSID: 02:00:5e:00:00:75, capabilities: [WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS], level: -90, frequency: 2462, timestamp: 1431861179454, distance: ?(cm), distanceSd: ?(cm), passpoint: no, ChannelBandwidth: 0, centerFreq0: 0, centerFreq1: 0, 80211mcResponder: is not supported, Carrier AP: no, Carrier AP EAP Type: -1, Carrier name: null, semVendorSpecificInfo: null, semBssLoadElement: 0000330000, semKtVendorSpecificInfo: null\" />" +
                "<Network BSSID=\"02:00:5e:00:01:75\" SSID=\"OfficeNet-2\" capabilities=\"[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]\" frequency=\"2462\" level=\"-92\" describeContents=\"0\" AsString=\"SSID: OfficeNet-2, BSSID: 02:00:5e:00:01:75, capabilities: [WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS], level: -92, frequency: 2462, timestamp: 1431861179461, distance: ?(cm), distanceSd: ?(cm), passpoint: no, ChannelBandwidth: 0, centerFreq0: 0, centerFreq1: 0, 80211mcResponder: is not supported, Carrier AP: no, Carrier AP EAP Type: -1, Carrier name: null, semVendorSpecificInfo: null, semBssLoadElement: 0000330000, semKtVendorSpecificInfo: null\" />" +
            "</WifiScan>";

        // Starts empty, so a type matching neither string returns "".
        String sampleStr = "";
        // "link" and "scan" cannot both match, so at most one of these assignments takes effect.
        if(stringType.equals("link")) sampleStr = linkSampleStr;
        if(stringType.equals("scan")) sampleStr = scanStr;
        return sampleStr;
    }

}
