/*
 * Checks that convertToHex turns each character into two lowercase hex digits, and empty input
 * into empty output.
 */
package com.amazon.identity.auth.device.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringHelpersTest {

    @Test
    public void convertToHexGivesEachByteAsTwoHexDigits() {
        assertEquals("", StringHelpers.convertToHex(""));
        // Newline and 'A' are 0x0a and 0x41; the leading zero is kept.
        assertEquals("0a41", StringHelpers.convertToHex("\nA"));
    }
}
