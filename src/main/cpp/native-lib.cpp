// native-lib: the app's processor, the native side of baseParts/libJNI.
// processScan keeps the last Wi-Fi scan and connection that WifiScanParser writes as XML;
// getStatus answers the pages' requests: the scan and link texts, the About texts, and GuiEvents.
#include <jni.h>

#include <cstdlib>
#include <map>
#include <string>
#include <vector>

typedef std::map<std::string, std::string> Attributes;

static std::vector<Attributes> networks;  // the stored scan, in scan order
static Attributes connection;             // no attributes: not connected

static std::string Get(const Attributes &attrs, const std::string &name) {
    Attributes::const_iterator it = attrs.find(name);
    return it == attrs.end() ? "" : it->second;
}

// appends a character in the modified UTF-8 that JNI's string functions read and write
static void AppendUtf8(std::string &out, unsigned long c) {
    if (c > 0xFFFF) {
        c -= 0x10000;
        AppendUtf8(out, 0xD800 + (c >> 10));
        AppendUtf8(out, 0xDC00 + (c & 0x3FF));
    } else if (c != 0 && c < 0x80) {
        out += char(c);
    } else if (c < 0x800) {
        out += char(0xC0 | (c >> 6));
        out += char(0x80 | (c & 0x3F));
    } else {
        out += char(0xE0 | (c >> 12));
        out += char(0x80 | ((c >> 6) & 0x3F));
        out += char(0x80 | (c & 0x3F));
    }
}

static std::string Unescape(const std::string &s) {
    std::string out;
    for (size_t i = 0; i < s.size(); i++) {
        size_t end = s[i] == '&' ? s.find(';', i) : std::string::npos;
        std::string name = end == std::string::npos ? "" : s.substr(i + 1, end - i - 1);
        if (name == "amp") out += '&';
        else if (name == "lt") out += '<';
        else if (name == "gt") out += '>';
        else if (name == "quot") out += '"';
        else if (name == "apos") out += '\'';
        else if (name.size() > 1 && name[0] == '#')
            AppendUtf8(out, name[1] == 'x' ? strtoul(name.c_str() + 2, 0, 16) : strtoul(name.c_str() + 1, 0, 10));
        else {
            out += s[i];
            continue;
        }
        i = end;
    }
    return out;
}

static std::string Escape(const std::string &s) {
    std::string out;
    for (size_t i = 0; i < s.size(); i++) {
        if (s[i] == '&') out += "&amp;";
        else if (s[i] == '<') out += "&lt;";
        else if (s[i] == '>') out += "&gt;";
        else if (s[i] == '"') out += "&quot;";
        else if (s[i] == '\t' || s[i] == '\n' || s[i] == '\r') out += "&#" + std::to_string(int(s[i])) + ";";
        else out += s[i];
    }
    return out;
}

// the position just after "<name" of the next such start tag from pos, or npos
static size_t FindTag(const std::string &xml, const std::string &name, size_t pos) {
    std::string open = "<" + name;
    while ((pos = xml.find(open, pos)) != std::string::npos) {
        pos += open.size();
        if (pos < xml.size() && std::string(" \t\r\n/>").find(xml[pos]) != std::string::npos) return pos;
    }
    return pos;
}

// reads name="value" and name='value' pairs from pos to the end of the start tag
static Attributes ReadAttributes(const std::string &xml, size_t &pos) {
    Attributes attrs;
    while ((pos = xml.find_first_not_of(" \t\r\n", pos)) != std::string::npos && xml[pos] != '/' && xml[pos] != '>') {
        size_t nameEnd = xml.find_first_of(" \t\r\n=", pos);
        size_t open = xml.find_first_of("'\"", nameEnd);
        size_t close = open == std::string::npos ? open : xml.find(xml[open], open + 1);
        if (close == std::string::npos) break;
        attrs[xml.substr(pos, nameEnd - pos)] = Unescape(xml.substr(open + 1, close - open - 1));
        pos = close + 1;
    }
    return attrs;
}

static void ProcessScan(const std::string &xml) {
    size_t pos = FindTag(xml, "WifiScan", 0);
    if (pos != std::string::npos) {
        networks.clear();
        while ((pos = FindTag(xml, "Network", pos)) != std::string::npos) networks.push_back(ReadAttributes(xml, pos));
    }
    pos = FindTag(xml, "WifiConnection", 0);
    if (pos != std::string::npos) connection = ReadAttributes(xml, pos);
}

static std::string ScanText(bool detailed) {
    std::string text;
    for (size_t i = 0; i < networks.size(); i++) {
        const Attributes &n = networks[i];
        if (i > 0) text += "\n\n";
        text += Get(n, "SSID") + "\n" + Get(n, "level") + " dBm, " + Get(n, "frequency") + " MHz";
        if (detailed) text += "\nBSSID: " + Get(n, "BSSID") + "\n" + Get(n, "capabilities");
    }
    return text;
}

static std::string LinkText(bool detailed) {
    if (connection.empty()) return "Not connected";
    std::string text = "Connected to " + Get(connection, "SSID") + "\nRssi: " + Get(connection, "Rssi") +
                       " dBm\nLinkSpeed: " + Get(connection, "LinkSpeed") + " Mbps";
    if (detailed)
        text += "\nBSSID: " + Get(connection, "BSSID") + "\nIpAddress: " + Get(connection, "IpAddress") +
                "\nNetworkId: " + Get(connection, "NetworkId") + "\nSupplicantState: " + Get(connection, "SupplicantState");
    return text;
}

// a Load event asks for the options of a list: one per stored network; other events are acknowledged
static std::string GuiReply(const Attributes &event) {
    if (Get(event, "event") != "Load")
        return "received page=" + Get(event, "page") + " widget=" + Get(event, "widget") +
               " event=" + Get(event, "event") + " detail=" + Get(event, "detail");
    std::string xml = "<options>";
    for (size_t i = 0; i < networks.size(); i++)
        xml += "<option caption=\"" + Escape(Get(networks[i], "SSID")) + "\" value=\"" + Escape(Get(networks[i], "BSSID")) + "\"/>";
    return xml + "</options>";
}

static std::string GetStatus(const std::string &request) {
    if (request == "scan_txt" || request == "scan_txt2") return ScanText(request == "scan_txt2");
    if (request == "link_txt" || request == "link_txt2") return LinkText(request == "link_txt2");
    if (request == "about_wifiScan")
        return "WIFISCANNER lists the Wi-Fi networks around this device, with their signal level and "
               "frequency, and the network it is connected to.";
    if (request == "contact_website") return "www.example.org";
    if (request == "contact_email") return "contact@example.org";
    size_t pos = FindTag(request, "GuiEvent", 0);
    return pos == std::string::npos ? "" : GuiReply(ReadAttributes(request, pos));
}

static std::string FromJava(JNIEnv *env, jstring s) {
    const char *chars = env->GetStringUTFChars(s, 0);
    std::string out(chars);
    env->ReleaseStringUTFChars(s, chars);
    return out;
}

extern "C" JNIEXPORT void JNICALL
Java_com_BrameTor_androidgui_baseParts_libJNI_processScan(JNIEnv *env, jobject, jstring networksXml) {
    ProcessScan(FromJava(env, networksXml));
}

extern "C" JNIEXPORT jstring JNICALL
Java_com_BrameTor_androidgui_baseParts_libJNI_getStatus(JNIEnv *env, jobject, jstring request) {
    return env->NewStringUTF(GetStatus(FromJava(env, request)).c_str());
}
