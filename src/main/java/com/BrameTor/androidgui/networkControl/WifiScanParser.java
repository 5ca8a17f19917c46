/*
 * Builds one XML document from the stored scan results and one from the stored connection info,
 * passes both to LibProcess, and takes the connection and scan display text back by key.
 * SetScanData and SetConnData must run before ProcessData, which reads the two fields they set;
 * WifiScanManager calls them in that order on each successful scan. When the connection is null,
 * no XML is built and both texts become empty.
 */
package com.BrameTor.androidgui.networkControl;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.util.Log;
import android.util.Xml;

import com.BrameTor.androidgui.baseParts.BasePage;

import java.io.StringWriter;
import java.math.BigInteger;
import java.net.InetAddress;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * Turns the latest scan results and connection info into XML, hands both to LibProcess, then reads
 * the display strings back through basePage.
 */
public class WifiScanParser extends BaseParser{
	
	/**
	 * Starts null; while it is null, ProcessData produces empty text.
	 */
	WifiInfo connection;
	
	List<ScanResult> scan;
	
	public WifiScanParser(BasePage b) {
		connection= null;
		basePage=b;
	}
	
	void SetConnData(WifiInfo info) {
		connection=info;
	}
	
	void SetScanData(List<ScanResult> results) {
		scan=results;
	}
	
	/**
	 * Scan XML is passed to LibProcess before connection XML, and detailed selects the keys ending
	 * in 2. The result is true in every path.
	 */
	boolean ProcessData(Context c,int index,boolean detailed) {
		if (connection != null) {
			String s_scan=GetScanXml();
			String s_connection=GetConnXml();
			LibProcess(s_scan);
			LibProcess(s_connection);
			if (detailed) {
				connString=LibRetrieve("link_txt2");
				scanString=LibRetrieve("scan_txt2");	
			} else {
				connString=LibRetrieve("link_txt");
				scanString=LibRetrieve("scan_txt");				
			}
		}else {
			connString="";
			scanString="";
		}
		return true;
	}
	

	/**
	 * Writes a single WifiConnection element whose attributes describe the link; a null connection
	 * or null MAC address leaves the element empty. Any serializer failure is logged and the empty
	 * string is returned, because xmlString is only assigned after endDocument completes.
	 */
	String GetConnXml() {
		String xmlString="";
		XmlSerializer x=Xml.newSerializer();
		StringWriter w=new StringWriter();
		try {
			x.setOutput(w);
			x.startDocument("UTF-8", true);
			x.startTag("", "WifiConnection");
			if (connection== null || connection.getMacAddress()==null) {
				//No connection : don't put anything but empty tags in
			} else {
				x.attribute("", "SSID", connection.getSSID());
				 if (connection.getBSSID() != null) {
					x.attribute("", "BSSID", connection.getBSSID());
				} else {
					// A null BSSID is written as an empty attribute instead of being left out.
					x.attribute("", "BSSID","");
				}
				x.attribute("", "MacAddress",connection.getMacAddress());
				x.attribute("", "HiddenSSID",Boolean.toString(connection.getHiddenSSID()));
				try {
					// getIpAddress holds the first octet in its lowest byte, so the bytes are reversed
					// into network order. toByteArray gives the shortest two's-complement form, so
					// only values needing exactly four bytes pass getByAddress; others, e.g. 0 giving
					// one byte, throw and fall back to an empty address.
					InetAddress addr = InetAddress.getByAddress(BigInteger.valueOf(Integer.reverseBytes(connection.getIpAddress())).toByteArray());
					String ip = addr.getHostAddress();
					x.attribute("", "IpAddress",ip );
				} catch (Exception e){
					x.attribute("", "IpAddress","");
				}
				if (connection.getLinkSpeed()==-1) {
					x.attribute("", "LinkSpeed","-1" );
				} else {
					x.attribute("", "LinkSpeed",Integer.toString(connection.getLinkSpeed()));
				}
				x.attribute("", "NetworkId",Integer.toString(connection.getNetworkId()));
				x.attribute("", "Rssi",Integer.toString(connection.getRssi()));
				//api 29
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					// Written only on API 29 and later; RxSpeed below uses the same check.
					x.attribute("", "TxSpeed",Integer.toString(connection.getTxLinkSpeedMbps()));
				}
				//api 29
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q   ){
					x.attribute("", "RxSpeed",Integer.toString(connection.getRxLinkSpeedMbps()));
				}
				//api 30
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q   ){
					// Written only above Q, so on API 30 and later. A standard code not matched
					// below leaves the attribute empty.
					String standard=""; 
					switch (connection.getWifiStandard()) {
					case ScanResult.WIFI_STANDARD_UNKNOWN:
						standard ="unknown";
						break;
					case ScanResult.WIFI_STANDARD_LEGACY:
						standard = "802.11 a/b/g";
						break;
					case ScanResult.WIFI_STANDARD_11N:
						standard ="802.11 n";
						break;
					case ScanResult.WIFI_STANDARD_11AC:
						standard ="802.11 ac";
						break;
					case ScanResult.WIFI_STANDARD_11AX:
						standard ="802.11 ax";
						break;
					}
					x.attribute("", "WifiStandard",standard );
				}
				x.attribute("", "SupplicantState",connection.getSupplicantState().toString());
				
				// AsString holds the platform's whole toString() text for the connection alongside
				// the separate fields.
				x.attribute("", "AsString",connection.toString());
				}
			
			x.endTag("", "WifiConnection");

			x.endDocument();
			xmlString = w.toString();
		} catch (Exception e) {
			Log.e("error:", e.toString() + "in GetConnXml()");
		}
		return xmlString;
	}

	/**
	 * Writes one Network element per stored ScanResult inside a WifiScan root; an empty list gives
	 * an empty root. If scan is null or any write throws, the error is logged and the empty string
	 * is returned.
	 */
	String GetScanXml() {
		String xmlString="";
		XmlSerializer x=Xml.newSerializer();
		StringWriter w=new StringWriter();
		try {
			x.setOutput(w);
			x.startDocument("UTF-8", true);
			x.startTag("", "WifiScan");
			for (ScanResult s: scan) {
				x.startTag("", "Network");
				x.attribute("", "BSSID", s.BSSID);
				x.attribute("", "SSID", s.SSID);
				x.attribute("", "capabilities", s.capabilities);
				x.attribute("", "frequency",Integer.toString(s.frequency ));
				x.attribute("", "level",Integer.toString(s.level ));
				//api24
				if (Build.VERSION.SDK_INT> Build.VERSION_CODES.M)
					x.attribute("", "operatorFriendlyName",s.operatorFriendlyName.toString());
				//api18
				if (Build.VERSION.SDK_INT> Build.VERSION_CODES.JELLY_BEAN_MR1)
					x.attribute("", "age_us",Long.toString(s.timestamp));

				//api 24
				if (Build.VERSION.SDK_INT> Build.VERSION_CODES.M)
					x.attribute("", "venueName",s.venueName.toString());
				// Written only above R, so on API 31 and later; the standard is written as its raw
				// integer code, unlike the text label in GetConnXml.
				if (Build.VERSION.SDK_INT> Build.VERSION_CODES.R)
					x.attribute("", "standard",Integer.toString(s.getWifiStandard()));
				x.attribute("", "describeContents",Integer.toString(s.describeContents()));
				x.attribute("", "AsString",s.toString());


				x.endTag("", "Network");
			}			
			x.endTag("", "WifiScan");

			x.endDocument();
			xmlString = w.toString();
		} catch (Exception e) {
			Log.e("error:", e.toString() + "in GetScanXml()");
		}

		return xmlString;
	}

	/**
	 * Reads the display text stored under key s from basePage; ProcessData uses it after both
	 * LibProcess calls.
	 */
	String LibRetrieve(String s) {
		return basePage.GetStatus(s);
	}

}
