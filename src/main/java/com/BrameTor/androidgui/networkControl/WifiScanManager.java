/*
 * Runs a continuous Wi-Fi scan loop for the ScanNetwork page and pushes formatted results to it.
 * The constructor registers a receiver for scan-results broadcasts and starts the first scan. Each
 * broadcast loads the latest results and connection info into a WifiScanParser, renders them
 * through UpdateResults into the page's slot dataIndex, and requests another scan. SetDetailed
 * re-renders the last data in the other text form, and Stop unregisters the receiver to end the
 * loop.
 */
package com.BrameTor.androidgui.networkControl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.BrameTor.androidgui.baseParts.BasePage;
import com.BrameTor.androidgui.pages.ScanNetwork;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class WifiScanManager  {
	WifiManager wifiManager;
	ScanNetwork scanNetwork;
	WifiScanParser parser;
	int dataIndex;
	BroadcastReceiver wifiScanReceiver;
	IntentFilter intentFilter;
	int scanCount;
	boolean detailed;
	public WifiScanManager(ScanNetwork scanNetwork,BasePage basePage,int dataIndex) {
		detailed=false;
		intentFilter= new IntentFilter();
		scanCount=0;
		this.scanNetwork=scanNetwork;
		parser =new WifiScanParser(basePage);
		this.dataIndex=dataIndex;
		wifiManager = (WifiManager) scanNetwork.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		wifiScanReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				boolean success = intent.getBooleanExtra(
						WifiManager.EXTRA_RESULTS_UPDATED, false);
				if (success) {
					scanSuccess();
				} else {
					// scan failure handling
					scanFailure();
				}
				// Runs after either branch, so scanning repeats until Stop unregisters the
				// receiver.
				wifiManager.startScan();
			}

			private void scanSuccess()  {
				parser.Update();
				try {
					parser.SetScanData(wifiManager.getScanResults());
				} catch (Exception e) {

					// An empty list replaces results that could not be read, so the XML step still
					// has a list to walk.
					parser.SetScanData(new Vector<ScanResult>());
				}
				try {
					parser.SetConnData(wifiManager.getConnectionInfo());
				} catch (Exception e) {
					// A null connection makes ProcessData blank both strings, even when scan
					// results exist.
					parser.SetConnData(null);
				}

				UpdateResults();
				// Counted after rendering, so the first rendering gets index 0.
				scanCount+=1;
			}

			private void scanFailure() {}
		};
		intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		scanNetwork.getApplicationContext().registerReceiver(wifiScanReceiver, intentFilter);
		wifiManager.startScan();
	}
	
	
	void UpdateResults() {
		parser.ProcessData(scanNetwork.getApplicationContext(),scanCount,detailed);
		List<String> connected= new ArrayList<String>();
		connected.add(parser.GetConnString());

        scanNetwork.SetConnected(connected,dataIndex);
		String availableString=parser.GetScanString();
		// A blank line separates entries: "A\nx\n\nB" gives two entries, "A\nx" and "B"; an empty
		// string gives one empty entry.
		List<String> available= Arrays.asList(availableString.split("\n\n"));
		scanNetwork.SetAvailable(available,dataIndex);
	}
	
	public void SetDetailed(boolean d) {
		detailed=d;
		UpdateResults();
	}
	
	public void Stop() {
		scanNetwork.getApplicationContext().unregisterReceiver(wifiScanReceiver);
			wifiScanReceiver = null;
			parser = null;
			wifiManager = null;				
	}
	
}
