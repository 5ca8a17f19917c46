/*
 * Extends TelephonyScanManager.NetworkScanCallback for scan results, completion and errors; every
 * handler has an empty body, so these events are ignored.
 */
package com.BrameTor.androidgui.networkControl;

import android.telephony.CellInfo;
import android.telephony.TelephonyScanManager;

import java.util.List;

class RadioCallback extends TelephonyScanManager.NetworkScanCallback {
    public RadioCallback() {
    }

    public void onResults(List<CellInfo> results) {
    }

    public void onComplete() {
    }

    public void onError(int error) {
    }
}
