/*
 * An activity that lists connected and available networks in two RecyclerViews and starts and
 * stops the Wi-Fi and cellular scan managers. SetConnected and SetAvailable are public entry
 * points that take a list of display lines and a source index. Each call replaces that source's
 * entry in a map, then flattens the map into a new list for the adapter. The managers receive this
 * activity and the indices 0 and 1. onStart starts a scan every time the activity becomes visible,
 * first requesting any location or Wi-Fi permission that is still denied; each answer is reported
 * with a toast.
 */
package com.BrameTor.androidgui.pages;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.BrameTor.androidgui.R;
import com.BrameTor.androidgui.baseParts.AvailNetworkRecycleAdapter;
import com.BrameTor.androidgui.baseParts.BasePage;
import com.BrameTor.androidgui.baseParts.GuiEvent;
import com.BrameTor.androidgui.networkControl.CellScanManager;
import com.BrameTor.androidgui.networkControl.WifiScanManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanNetwork extends AppCompatActivity {

    /**
     * Request codes that onRequestPermissionsResult uses to tell the four answers apart, so they
     * must stay distinct.
     */
    private static final int CHANGE_WIFI_CODE = 100;
    private static final int ACCESS_WIFI_CODE = 101;
    private static final int ACCESS_COARSE_CODE = 102;
    private static final int ACCESS_FINE_CODE = 103;
    BasePage basePage;
    /**
     * Keyed by source index, so a new report from one source replaces its old lines and leaves the
     * other sources' lines alone.
     */
    Map<Integer,List<String>> connList=new HashMap<>();
    Map<Integer,List<String>> scanList=new HashMap<>();
    AvailNetworkRecycleAdapter connectedAdapter;
    AvailNetworkRecycleAdapter availableAdapter;
    WifiScanManager wifiScanning;
    CellScanManager cellScanning;
    final String title = "NetworkScan";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        basePage=new BasePage();
        setContentView(R.layout.activity_scan_network);
        basePage.SetupTitle(this);

        Button stopButton = findViewById(R.id.scanStop);
        // Stop starts out disabled and is only enabled once startScan has built the managers.
        stopButton.setEnabled(false);

        Button bottomLeft = findViewById(R.id.bottom_button_left);
        Button bottomRight = findViewById(R.id.bottom_button_right);

        bottomLeft.setText(R.string.buttonString_back);
        bottomRight.setText(R.string.buttonString_exit);

        RecyclerView connRV = findViewById(R.id.connectedNetworks);
        connRV.setLayoutManager(new LinearLayoutManager(this));
        connectedAdapter = new AvailNetworkRecycleAdapter(getApplicationContext());
        connRV.setAdapter(connectedAdapter);

        RecyclerView availRV = findViewById(R.id.availableNetworks);
        availRV.setLayoutManager(new LinearLayoutManager(this));
        availableAdapter = new AvailNetworkRecycleAdapter(getApplicationContext());
        availRV.setAdapter(availableAdapter);

        bottomLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScanNetwork.super.onBackPressed();
            }
        });
        basePage.SetupExitButton(this,bottomRight);
    }

    void MapToList(Map<Integer,List<String>> sourceMap,List<String> destinationList){
        // The list is cleared first so that it is rebuilt, not appended to. Groups come out in
        // HashMap iteration order, which does not follow insertion order.
        destinationList.clear();
        for (Map.Entry<Integer,List<String>> item : sourceMap.entrySet())
            destinationList.addAll(item.getValue());
    }

    public void SetConnected(List<String> inStrings,int index){
        connList.put(index,inStrings);

        // Example: with connList {0:[A,B], 1:[C]}, calling SetConnected([D],0) leaves {0:[D],
        // 1:[C]}, so the adapter gets D and C, whose order follows the map's iteration.
        List<String> tmpConn=new ArrayList<>();
        MapToList(connList,tmpConn);
        connectedAdapter.setItems(tmpConn);
        connectedAdapter.notifyDataSetChanged();
    }

    public void SetAvailable(List<String> inStrings,int index){
        scanList.put(index,inStrings);

        List<String> tmpAvail=new ArrayList<>();
        MapToList(scanList,tmpAvail);
        availableAdapter.setItems(tmpAvail);
        availableAdapter.notifyDataSetChanged();
    }

    void ShowResult(int[] grantResults,String yesText,String noText){
        // An empty grantResults array, which comes from a cancelled request, is treated as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, yesText, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, noText, Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CHANGE_WIFI_CODE) {
            ShowResult(grantResults,"Wifi-1 Permission Granted","Wifi-1 Permission Denied");
        } else if (requestCode == ACCESS_WIFI_CODE) {
            ShowResult(grantResults,"Wifi-2 Permission Granted","Wifi-2 Permission Denied");

        } else if (requestCode == ACCESS_COARSE_CODE) {
            ShowResult(grantResults,"Wifi-3 Permission Granted","Wifi-3 Permission Denied");
        } else if (requestCode == ACCESS_FINE_CODE) {
            ShowResult(grantResults,"cell Permission Granted","cell Permission Denied");
        }
    }

    public void CheckPermission(String permissionString, int permissionCode){
        // A permission that is already granted causes no request, so no result arrives and no
        // toast is shown for it.
        if (ContextCompat.checkSelfPermission(this,
                permissionString)
                == PackageManager.PERMISSION_DENIED) {
            // Each call makes its own request, so startScan can start up to four prompts in a row.
            ActivityCompat.requestPermissions(this,
                    new String[]{permissionString}, permissionCode);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Button bottomLeft = findViewById(R.id.bottom_button_left);

        // onStart runs again each time the activity returns to the foreground, so a new scan
        // starts every time. startScan does not use its View argument.
        startScan(bottomLeft);
    }

    public void startScan(View v) {

        basePage.GuiTrack(new GuiEvent(title,"ScanStartButton","Click",""));

        CheckPermission(Manifest.permission.CHANGE_WIFI_STATE,CHANGE_WIFI_CODE);
        CheckPermission(Manifest.permission.ACCESS_WIFI_STATE,ACCESS_WIFI_CODE);
        CheckPermission(Manifest.permission.ACCESS_COARSE_LOCATION,ACCESS_COARSE_CODE);
        CheckPermission(Manifest.permission.ACCESS_FINE_LOCATION,ACCESS_FINE_CODE);

        // The scan manager is created right after the requests, before any permission has been
        // answered. A scan still running from an earlier start is stopped before it is replaced.
        if (wifiScanning != null) wifiScanning.Stop();
        // The last argument gives each manager a different index: 0 for Wi-Fi, 1 for cellular.
        wifiScanning=new WifiScanManager(this, basePage,0);
        cellScanning=new CellScanManager(this, basePage,1);

        Button startButton = findViewById(R.id.scanStart);
        startButton.setEnabled(false);
        Button stopButton = findViewById(R.id.scanStop);
        stopButton.setEnabled(true);
    }

    public void stopScan(View v) {
        basePage.GuiTrack(new GuiEvent(title,"ScanStopButton","Click",""));
        // This assumes both managers exist. That holds because the stop button is only enabled
        // after startScan has run.
        wifiScanning.Stop();
        cellScanning.Stop();
        // Only the Wi-Fi reference is cleared. The null check in startScan then skips a second
        // Stop, and SwitchDetail fails into its catch.
        wifiScanning=null;
        Button startButton = findViewById(R.id.scanStart);
        startButton.setEnabled(true);
        Button stopButton = findViewById(R.id.scanStop);
        stopButton.setEnabled(false);
    }

    public void SwitchDetail(View v) {
        try{
            Switch detailSwitch = findViewById(R.id.detailSwitch);
            // With no Wi-Fi manager after stopScan, this call throws and the empty catch swallows
            // it, so the switch has no effect until the next scan starts.
            wifiScanning.SetDetailed(detailSwitch.isChecked());
        }
        catch (Exception e){}
    }
}
