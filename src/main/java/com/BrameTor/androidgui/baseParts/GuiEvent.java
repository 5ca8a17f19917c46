package com.BrameTor.androidgui.baseParts;

/*
 * a gui-event
 * describes a triggered action, in an open definition
 */

public class GuiEvent {
    /**
     * MessagePackUnpack reads these package-private fields directly, and each one becomes the XML
     * attribute of the same name.
     */
    String page;    // page, view, activity:
    String widget;  // widget, view-control (EditText, GuiText, ect)
    String event; // widget's learned reaction to an event
    String detail;  // event specific data, ie Listbox =>
                    // Load, then [n options] each caption="something"

    public GuiEvent(String page, String widget, String event, String detail) {
        this.page = page;
        this.widget = widget;
        this.event = event;
        this.detail = detail;
    }
}
