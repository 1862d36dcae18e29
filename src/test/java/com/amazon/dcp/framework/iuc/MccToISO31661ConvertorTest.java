/*
 * Checks that MccToISO31661Convertor.convert maps code 425 to "IL".
 */
package com.amazon.dcp.framework.iuc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MccToISO31661ConvertorTest {

    @Test
    public void israelCodeIsKept() {
        assertEquals("IL", MccToISO31661Convertor.convert(425));
    }
}
