/*
 * Converts Android CellInfo readings into string maps, one per recognized cell, and serializes
 * them as XML into connString. SetConnData resets cellConnXml and runs every per-technology parser
 * on each cell; each parser adds a map only when the cell is its own subtype, so a cell yields at
 * most one map. ProcessData reads cellConnXml and so belongs after SetConnData. SetScanData only
 * resets cellScanXml, so scanString keeps its empty default.
 */
package com.BrameTor.androidgui.networkControl;

import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityTdscdma;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.util.Log;
import android.util.Xml;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class CellParser extends BaseParser {

    /**
     * Filled by SetConnData in input order and read only by ProcessData.
     */
    List<HashMap<String, String>> cellConnXml;
    /**
     * Reset to an empty list by SetScanData; nothing in this class fills it.
     */
    List<HashMap<String, String>> cellScanXml;

    CellParser(){}

    /**
     * Builds a new list on each call, so earlier results are dropped. A cell matching none of the
     * five handled subtypes adds nothing; a null list throws.
     */
    public void SetConnData(List<CellInfo> cellInputList){
        cellConnXml = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < cellInputList.size(); i++) {
            CellInfo cell = cellInputList.get(i);
            // The JELLY_BEAN_MR1 checks let the GSM, CDMA, WCDMA and LTE parsers run only from API
            // 18 upward.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) ParseGsm(cell,cellConnXml);
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) ParseCdma(cell,cellConnXml);
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) ParseWcdma(cell,cellConnXml);
            // TD-SCDMA parsing runs only above Q, that is API 30 and later, so the Q check inside
            // ParseTdscdma always passes when called from here.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) ParseTdscdma(cell,cellConnXml);
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) ParseLte(cell,cellConnXml);
        }
    }
    /**
     * Only creates an empty list; the cells passed in are not read.
     */
    public void SetScanData(List<CellInfo> cellInputList){
        cellScanXml = new ArrayList<HashMap<String, String>>();

    }

    /**
     * Emits one element per map, named Connection_0, Connection_1 and so on, with each entry as an
     * attribute; attribute order follows HashMap iteration. Any exception, including the one from
     * a null cellConnXml when SetConnData has not run, is logged and leaves connString unchanged.
     */
    public void ProcessData(){
        int count = 0;
        XmlSerializer s = Xml.newSerializer();
        StringWriter w = new StringWriter();
        try {
            s.setOutput(w);
            // standalone=true makes the declaration carry standalone='yes'.
            s.startDocument("UTF-8",true);
            for(HashMap<String,String>i:cellConnXml) {
                // Example: two parsed cells give <Connection_0 .../> then <Connection_1 .../> in
                // list order.
                s.startTag("","Connection_"+Integer.toString(count));
                for (Map.Entry<String,String> entry : i.entrySet()){
                    String key = entry.getKey();
                    String val = entry.getValue();
                    // Logs every key and value at error level before writing it.
                    Log.e("f",key+val);
                    s.attribute("",key,val);
                }
                s.endTag("","Connection_"+Integer.toString(count));
                count++;
            }
            s.endDocument();
            // Assigned only after endDocument, so a partial document is never stored.
            connString = w.toString();
        } catch (Exception e) {
            Log.e("XML Error", "" + e);
        }
    }

    /**
     * Adds a map only for CellInfoGsm. bsic and arfcn are read and stored only above API 24, and
     * mobileOperator from API 28. Below that their keys are absent, so the defaults never reach the
     * output.
     */
    void ParseGsm(CellInfo cellInput, List<HashMap<String, String>> outList){
        int bsic = -1;
        if(cellInput instanceof CellInfoGsm){
            HashMap<String,String> tHash = new HashMap<>();
            CellInfoGsm cGsm = (CellInfoGsm)cellInput;
            CellSignalStrengthGsm cGsmSig = cGsm.getCellSignalStrength();
            CellIdentityGsm cGsmId = cGsm.getCellIdentity();
            int cid = cGsmId.getCid();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) bsic = cGsmId.getBsic();
            int lac = cGsmId.getLac();
            int mcc = cGsmId.getMcc();
            int mnc = cGsmId.getMnc();
            int psc = cGsmId.getPsc();
            String mobileOperator = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) mobileOperator = cGsmId.getMobileNetworkOperator();
            int arfcn = -1;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) arfcn = cGsmId.getArfcn();

            // The whole signal-strength object is stored as its toString text rather than as
            // separate fields.
            tHash.put("cellSignalStrength", cGsmSig.toString());
            tHash.put("cid",String.valueOf(cid));
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N)tHash.put("bsic",String.valueOf(bsic));
            tHash.put("lac",String.valueOf(lac));
            tHash.put("mcc",String.valueOf(mcc));
            tHash.put("mnc",String.valueOf(mnc));
            tHash.put("psc",String.valueOf(psc));
            // String.valueOf turns a null operator into the text "null" rather than failing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)tHash.put("mobileOperator",String.valueOf(mobileOperator));
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N)tHash.put("arfcn",String.valueOf(arfcn));

            outList.add(tHash);
        }
    }
    /**
     * Adds a map only for CellInfoCdma. The position keys are written exactly as "latittiude" and
     * "logitittude", so readers of the XML must use those spellings.
     */
    void ParseCdma(CellInfo cellInput, List<HashMap<String, String>> outList){
        if(cellInput instanceof CellInfoCdma){
            HashMap<String,String> tHash = new HashMap<>();
            CellInfoCdma input = (CellInfoCdma)cellInput;
            CellSignalStrengthCdma cCdmaSignal = input.getCellSignalStrength();
            CellIdentityCdma cCdmaID = input.getCellIdentity();
            int basestationId = cCdmaID.getBasestationId();
            int latitude = cCdmaID.getLatitude();
            int longitude = cCdmaID.getLongitude();
            int systemId = cCdmaID.getSystemId();

            tHash.put("cellSignalStrength",cCdmaSignal.toString());
            tHash.put("baseStationId",String.valueOf(basestationId));
            tHash.put("latittiude",String.valueOf(latitude));
            tHash.put("logitittude",String.valueOf(longitude));
            tHash.put("systemId",String.valueOf(systemId));

            outList.add(tHash);
        }
    }
    /**
     * Adds a map only for CellInfoWcdma; its signal text goes under "signalStrength", whereas GSM
     * and CDMA use "cellSignalStrength".
     */
    void ParseWcdma(CellInfo cellInput, List<HashMap<String, String>> outList){
        if(cellInput instanceof CellInfoWcdma){
            HashMap<String,String> tHash = new HashMap<>();
            CellInfoWcdma input = (CellInfoWcdma)cellInput;
            CellSignalStrengthWcdma signalStrength = input.getCellSignalStrength();
            CellIdentityWcdma identity = input.getCellIdentity();
            int cid = identity.getCid();
            int lac = identity.getLac();
            int psc = identity.getPsc();
            int mcc = identity.getMcc();
            int mnc = identity.getMnc();

            tHash.put("signalStrength",signalStrength.toString());
            tHash.put("cid",String.valueOf(cid));
            tHash.put("lac",String.valueOf(lac));
            tHash.put("psc",String.valueOf(psc));
            tHash.put("mcc",String.valueOf(mcc));
            tHash.put("mnc",String.valueOf(mnc));

            outList.add(tHash);
        }
    }
    /**
     * Adds a map only for CellInfoTdscdma. Signal strength is stored only from API Q; identity
     * fields are always stored.
     */
    void ParseTdscdma(CellInfo cellInput, List<HashMap<String, String>> outList){
        if(cellInput instanceof CellInfoTdscdma){
            HashMap<String,String> tHash = new HashMap<>();
            CellSignalStrengthTdscdma signalStrength;
            // Below Q the map would carry no signal key at all.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                signalStrength = ((CellInfoTdscdma) cellInput).getCellSignalStrength();
                tHash.put("signalStrength",String.valueOf(signalStrength));
            }
            CellIdentityTdscdma identity = ((CellInfoTdscdma) cellInput).getCellIdentity();
            int cid = identity.getCid();
            int lac = identity.getLac();
            int cpid = identity.getCpid();
            // MCC and MNC are read as strings; a null one becomes the text "null" in the map.
            String mcc = identity.getMccString();
            String mnc = identity.getMncString();
            int uarfcn = identity.getUarfcn();
            String mobileOperator = identity.getMobileNetworkOperator();

            tHash.put("cid",String.valueOf(cid));
            tHash.put("lac",String.valueOf(lac));
            tHash.put("cpid",String.valueOf(cpid));
            tHash.put("mcc",String.valueOf(mcc));
            tHash.put("mnc",String.valueOf(mnc));
            tHash.put("uarfcn",String.valueOf(uarfcn));
            tHash.put("mobileOperator",String.valueOf(mobileOperator));

            outList.add(tHash);
        }
    }
    /**
     * Adds a map only for CellInfoLte, combining toString dumps of the cell, identity and strength
     * with single values gated by API level: Mnc, MNO and Bandwidth from P, CQI and RSRP from O,
     * RSSI and RSSNR from Q; dBm, level and timing advance are stored on every level. Most keys
     * here start with a capital, unlike those of the other parsers.
     */
    void ParseLte (CellInfo cellInput, List<HashMap<String, String>> outList){
        if(cellInput instanceof CellInfoLte){
            HashMap<String,String> tHash = new HashMap<>();
            CellInfoLte input = (CellInfoLte)cellInput;
            String strInfo = input.toString();
            tHash.put("infoString",String.valueOf(strInfo));

            CellIdentityLte identity = input.getCellIdentity();

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String MncStr = identity.getMncString();
                tHash.put("Mnc",String.valueOf(MncStr));
            }
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String mobileNetworkStr = identity.getMobileNetworkOperator();
                tHash.put("MNO",String.valueOf(mobileNetworkStr));
            }
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                int bandwidth = identity.getBandwidth();
                tHash.put("Bandwidth",String.valueOf(bandwidth));
            }
            String identityString = identity.toString();
            tHash.put("identityString",String.valueOf(identityString));

            CellSignalStrengthLte strength = input.getCellSignalStrength();

            // Stored as an integer in dBm, unlike the other parsers, which store signal strength
            // as object text.
            int signalStrength = strength.getDbm();
            tHash.put("SignalStrength",String.valueOf(signalStrength));

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int chanelQualityIndicator = strength.getCqi();
                tHash.put("ChanelQualityIndicator", String.valueOf(chanelQualityIndicator));
            }
            // Stored as getLevel's coarse level, beside the dBm value above.
            int iSignalQuality = strength.getLevel();
            tHash.put("SignalQuality",String.valueOf(iSignalQuality));

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int signalRecievedPower = strength.getRsrp();
                tHash.put("SignalRecievedPower", String.valueOf(signalRecievedPower));
            }
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                int receivedSignalStrength = strength.getRssi();
                tHash.put("RecievedSignalStrength",String.valueOf(receivedSignalStrength));
            }
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                int signalToNoise = strength.getRssnr();
                tHash.put("SignalToNoiseRatio", String.valueOf(signalToNoise));
            }
            // Timing advance is read on every API level, with no version check.
            int timing = strength.getTimingAdvance();
            tHash.put("Timing",String.valueOf(timing));

            String strengthString = strength.toString();
            tHash.put("strengthString",String.valueOf(strengthString));

            outList.add(tHash);
        }
    }

    /**
     * Separate from ParseCdma: takes a ready-made map and writes all its entries as attributes of
     * one CdmaConnection element; serializer exceptions are logged.
     */
    public void parseCdma(Map<String,String> inMap){
        XmlSerializer s = Xml.newSerializer();
        StringWriter w = new StringWriter();
        try{
            s.setOutput(w);
            s.startDocument("UTF-8",true);
            s.startTag("","CdmaConnection");
            for(Map.Entry<String,String> entry : inMap.entrySet()){
                s.attribute("",entry.getKey(),entry.getValue());
            }
            s.endTag("","CdmaConnection");
            s.endDocument();
        } catch (Exception e) {
            Log.e("XML Error", "" + e);
        }


    }

}
