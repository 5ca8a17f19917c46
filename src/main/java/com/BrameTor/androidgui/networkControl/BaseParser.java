/*
 * Holds a connection string and a scan string that subclasses fill and callers read through the
 * getters, counts Update calls, and can write a string to a file under the app's external files
 * directory. LibProcess passes its string to basePage, so that field must be set first.
 */
package com.BrameTor.androidgui.networkControl;

import android.content.Context;
import android.util.Log;

import com.BrameTor.androidgui.baseParts.BasePage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BaseParser {

    BasePage basePage;
    int updateCount=0;
    String connString="";
    String scanString="";

    void Update(){
        updateCount++;
    }

    String GetConnString(){
        return connString;
    }

    String GetScanString() {
        return scanString;
    }

    boolean LibProcess(String inString){
        basePage.ProcessScan(inString);
        return true;
    }

    /**
     * Returns false and logs when opening, writing or closing throws IOException; getBytes uses
     * the platform default charset.
     */
    boolean SaveStringToFile(Context context, String stringOut, String fileName){
        File path = context.getExternalFilesDir(null);
        File file = new File(path, fileName);
        try {
            FileOutputStream stream = new FileOutputStream(file);
            try {
                stream.write(stringOut.getBytes());
                stream.flush();
            } finally {
                stream.close();
            }
        } catch(IOException e){
            Log.e("error:",e.toString() + "in SaveStringToFile()");
            return false;
        }
        return true;
    }
}
