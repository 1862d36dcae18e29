/*
 * Checks that formatFromTemplate replaces each %(key) marker with its map value taken literally,
 * even when the value contains $ or the key contains +.
 */
package com.amazon.dcp.framework;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class StringHelpersTest {

    @Test
    public void formatFromTemplateInsertsKeysAndValuesLiterally() {
        Map<String, String> args = new HashMap<String, String>();
        args.put("price", "$5");
        args.put("x+y", "z");

        assertEquals("costs $5, z", StringHelpers.formatFromTemplate("costs %(price), %(x+y)", args));
    }
}
