/*
 * Checks that DCPLog.Printer formats the message with its arguments while adding the throwable's
 * stack trace as plain text, so the "100%" in the exception message is kept.
 */
package com.amazon.dcp.framework;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DCPLogTest {

    @Test
    public void percentInStackTraceIsNotTakenAsFormat() {
        DCPLog.Printer printer = new DCPLog.Printer();
        ReflectionHelpers.setField(printer, "mConfig", new DCPLog.Config());
        Exception tr = new Exception("disk 100% full");

        printer.print(Log.ERROR, 0, tr, "value %d", 5);

        // Expected: "value 5", a newline, then the unchanged stack trace.
        assertEquals("value 5\n" + Log.getStackTraceString(tr), ShadowLog.getLogsForTag("DCP").get(0).msg);
    }
}
