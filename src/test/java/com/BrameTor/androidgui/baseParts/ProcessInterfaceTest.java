/*
 * Checks that ProcessInterface, once LogToFile has accepted a fresh file in a JUnit temporary
 * folder, answers a message with its default reply. It also checks that both the incoming message
 * and that reply are written to the log, each on its own labelled line.
 */
package com.BrameTor.androidgui.baseParts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProcessInterfaceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void fileLogHoldsEachMessageAsItIsProcessed() throws Exception {
        File log = folder.newFile("proc.log");
        ProcessInterface proc = new ProcessInterface();
        assertTrue(proc.LogToFile(log.getPath()));

        assertEquals("_default reply to_scan_txt", proc.ProcessMessage("scan_txt"));
        assertEquals("msgIn: scan_txt\nmsgOut: _default reply to_scan_txt\n",
                new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
    }
}
