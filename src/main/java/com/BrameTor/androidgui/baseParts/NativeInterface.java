/*
 * Connects the ProcessInterface hooks to libJNI, so scans go to jni.ProcessScan and replies come
 * from jni.GetStatus. The GL hooks do nothing.
 */
package com.BrameTor.androidgui.baseParts;

public class NativeInterface extends ProcessInterface {

     libJNI jni = new libJNI(); // java to native

     public NativeInterface() { }

     @Override
     void Process(String message) {
         jni.ProcessScan(message);
     }

     @Override
     String GetReply(String request) {
         return jni.GetStatus(request);
     }

     @Override
     void GLCreate() { }

     @Override
     void GLResize(int width, int height) { }

     @Override
     void GLDraw() { }
}
