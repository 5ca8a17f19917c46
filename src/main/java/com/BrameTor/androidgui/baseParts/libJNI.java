package com.BrameTor.androidgui.baseParts;

public class libJNI {

    // Used to load the 'native-lib' library when this class is initialized.
    static {
        // This runs once, on first use of libJNI, and throws UnsatisfiedLinkError if native-lib
        // can't be found.
        System.loadLibrary("native-lib");
    }

    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     */
    public native String getLibVersion();

    /**
     * Each native method needs a JNI symbol in native-lib matching this class and method name.
     */
    public native void processScan(String networks);

    public native String getStatus(String request);

    public native void on_surface_created();

    public native void on_surface_changed(int width, int height);

    public native void on_draw_frame();


    // GetStatus returns status
    public String GetStatus(String request) {
        return getStatus(request);
    }

    // ProcessScan returns nothing
    public void ProcessScan(String networks) {
        processScan(networks);
    }


    public void GLCreate() {
        on_surface_created();
    }

    public void GLResize(int width, int height) {
        on_surface_changed(width, height);
    }

    public void GLDraw() {
        on_draw_frame();
    }



}
