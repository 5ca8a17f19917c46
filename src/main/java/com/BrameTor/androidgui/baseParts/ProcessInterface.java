package com.BrameTor.androidgui.baseParts;

import java.io.FileWriter;
import java.io.IOException;

/*
 * ProcessInterface is a base class for the Process interface (library interface)
 *
 */

public class ProcessInterface {

    /**
     * This is set only by a successful LogToFile and stays null otherwise.
     */
    FileWriter myWriter;
    boolean logToStdout = false;
    boolean logToFile = false;

    /**
     * FileWriter(path) overwrites any existing file. A writer from an earlier call is closed first.
     * On IOException the method returns false and logToFile is left unchanged.
     */
    boolean LogToFile(String logPath) {
        try {
            if (myWriter != null) myWriter.close();
            myWriter = new FileWriter(logPath);
            logToFile = true;
            return true;
        } catch (IOException e) {
            System.out.println("An error occurred.");
            e.printStackTrace();
        }
        return false;
    }

    void LogToStdout(boolean state) {
        logToStdout = state;
    }

    /**
     * The base version echoes the request with a prefix, and subclasses override it.
     */
    String GetReply(String request) {
        return "_default reply to_" + request;
    }

    public String ProcessMessage(String message) {

        String reply = GetReply(message); // where action happens

        // log to stdout and/or file
        if(logToStdout | logToFile) {
            String logStr = "msgIn: " + message + "\n";
            logStr += "msgOut: " + reply + "\n";

            if(logToStdout)
                System.out.print(logStr);

            // log to file
            if(logToFile) {
                try {
                    myWriter.write(logStr);
                    myWriter.flush();
                } catch (IOException e) {
                    System.out.println("An error occurred.");
                    e.printStackTrace();
                }
            }
        }

        return reply;
    }

    /**
     * The base Process is a no-op, so this does nothing unless a subclass overrides Process.
     */
    public void ProcessScan(String networks){
        Process(networks);
    }

    public String GetStatus(String request){
        return GetReply(request);
    }

    void GLCreate() { }

    void GLResize(int width, int height) { }

    void GLDraw() { }

    void Process(String message) { }

}
