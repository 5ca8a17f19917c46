/*
 * Reads all cell info from TelephonyManager once, when constructed, and feeds it to a CellParser.
 * The connection XML reaches ScanNetwork.SetConnected as a one-item list and the scan string,
 * split on blank lines, reaches SetAvailable, both tagged with dataIndex. Without fine location
 * permission it returns before reading, so neither setter is called.
 */
package com.BrameTor.androidgui.networkControl;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.BrameTor.androidgui.baseParts.BasePage;
import com.BrameTor.androidgui.pages.ScanNetwork;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CellScanManager{

    ScanNetwork scanNetwork;
    CellParser parser;
    int dataIndex;

    public CellScanManager(ScanNetwork scannetwork, BasePage basePage, int dataIndex){
        scanNetwork = scannetwork;
        parser = new CellParser();
        this.dataIndex = dataIndex;
        getScanData();
    }

    public void getScanData(){
        TelephonyManager telephonyManager = (TelephonyManager) scanNetwork.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Without location permission the cell info cannot be read
        if (ActivityCompat.checkSelfPermission(scanNetwork.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        List<CellInfo> available = telephonyManager.getAllCellInfo();
        Log.e("cellCount",Integer.toString(available.size()));
        parser.SetConnData(available);

        List<CellInfo> connected = new ArrayList<>();
        Log.e("cellCount",Integer.toString(connected.size()));
        parser.SetScanData(connected);

        parser.ProcessData();
        List<String> conStr = new ArrayList<String>();
        String outConStr = parser.GetConnString();
        conStr.add(outConStr);
        scanNetwork.SetConnected(conStr, dataIndex);

        String scanStr = parser.GetScanString();
        // The scan string stays empty here, so the split gives a one-element list holding an empty
        // string.
        List<String> scanStrList = Arrays.asList(scanStr.split("\n\n"));
        scanNetwork.SetAvailable(scanStrList, dataIndex);

    }

    /**
     * Empty body; the only read happens in the constructor.
     */
    public void Stop(){
    }
}
