/*
 * Gives each page shared helpers that talk to the native library and build common UI. GUI events
 * are turned into XML by msgPack and passed to proc, which returns the native reply.
 * GetOptionStrings builds on this by sending a Load event and reading option captions from the
 * reply. Scan data and status requests skip the XML step and go straight to proc. Each BasePage
 * creates its own packer and processor.
 */
package com.BrameTor.androidgui.baseParts;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.BrameTor.androidgui.R;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/*
 * BasePage gives the android gui app a place to build up common methods
 * similar interface for all pages/activities/views
 */

public class BasePage {

    /**
     * Turns GuiEvent objects into XML strings for GuiTrack.
     */
    MessagePackUnpack msgPack = new MessagePackUnpack();
    /**
     * Constructing this creates a libJNI, whose static initializer loads the native library, so a
     * missing library fails here with UnsatisfiedLinkError.
     */
    ProcessInterface proc = new NativeInterface(); // native processor

    // track sends an event to the process
    public String GuiTrack(GuiEvent anEvent) {
        // If serialization fails, msg is an empty string and is still sent on.
        String msg = msgPack.MsgFromEvent(anEvent);
        System.out.println("track:" + msg);
        // ProcessMessage asks GetReply for the answer, which for NativeInterface is jni.GetStatus,
        // and may also log the exchange.
        String reply = proc.ProcessMessage(msg);
        System.out.println("reply:" + reply);
        return reply;
    }


    public void SetupTitle(AppCompatActivity activity){
        RelativeLayout toolbar = activity.findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(">>> network tool (dev) <<<");
        toolbarTitle.setText("WIFISCANNER");

    }

    public ArrayList<String> GetOptionStrings(String page, String widget) {
        ArrayList<String> options = new ArrayList<>();
        // The Load event carries an empty detail, and the reply is expected to be XML that lists
        // option elements.
        String optionsPayload = GuiTrack( new GuiEvent(page, widget, "Load", ""));
        System.out.println("options: " + optionsPayload);
        // Get the caption strings, e.g. <option caption="Item 1" value="item 1"/>

        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dBuilder = null;
        Document doc = null;
        // Any parse failure, including a malformed reply, is printed and leaves doc null, so an
        // empty list is returned.
        try {
            dBuilder = dbFactory.newDocumentBuilder();
            doc = dBuilder.parse(new InputSource(new StringReader(optionsPayload)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (doc != null) {
            // Matches option elements at any depth in document order, and an option without a
            // caption attribute adds an empty string.
            NodeList optionList = doc.getElementsByTagName("option");
            for (int i = 0; i < optionList.getLength(); i++) {
                Element option = (Element) optionList.item(i);
                String caption = option.getAttribute("caption");
                options.add(caption);

                System.out.println(caption);
            }
        }

        return options;
    }

    /**
     * The click handler captures activity to build the confirmation dialog.
     */
    public void SetupExitButton(AppCompatActivity activity, Button exitButton) {
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Are you sure you want to exit?");
                // Back or an outside touch closes the dialog like No does.
                builder.setCancelable(true);
                builder.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                // Ends the whole process right away, not just this activity.
                                System.exit(0);
                            }
                        });
                builder.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        });

                final AlertDialog alert = builder.create();
                alert.show();
            }});
    }

    /**
     * Nothing is returned, since the native scan call is void.
     */
    public void ProcessScan(String networks){
        proc.ProcessScan(networks);
    }

    /**
     * ProcessInterface.GetStatus calls GetReply directly, so unlike GuiTrack this request is never
     * logged.
     */
    public String GetStatus(String request){
        return proc.GetStatus(request);
    }

    /**
     * These GL hooks do nothing and do not forward to proc.
     */
    public void GLCreate() { }

    public void GLResize(int width, int height) { }

    public void GLDraw() { }

}
