package com.amazon.dcp.framework;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class for operations on Strings.
 *
 */
public final class StringHelpers {
    private StringHelpers() {
    }

    /**
     * Find a match in a text document using a Regular Expression.
     *
     * The first captured group is returned as a String unless no
     * captured groups have been specified, in which case the entire match is
     * returned as a String.
     * @param regex The Regular Expression of the group to be captured
     * @param text The text to parse
     * @return The match result
     */
    public static String findMatch(String regex, String text) {
        String match = null;
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            if (matcher.groupCount() == 0) {
                match = matcher.group();
            } else {
                match = matcher.group(1);
            }
        }
        return match;
    }

    /**
     * Replace named format strings from a hashmap into the template.
     * Format strings are of the form %(NAME), where NAME is the key from the
     * hashmap. Any format escapes which are not explicitly matched to a key in the hashmap
     * are left untouched.
     * Returns template with substitutions of any format strings that match a key in the hashmap.
     *
     * @param template the format string
     * @param args the named format strings to substitute in.
     */
    public static String formatFromTemplate(String template,  Map<String, String> args) {
        String formattedString = template;
        for (Iterator<Entry<String,String>> iterator = args.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<String,String> entry = iterator.next();
            formattedString = formattedString.replaceAll("%\\(" + Pattern.quote(entry.getKey()) + "\\)", Matcher.quoteReplacement(entry.getValue()));
        }
        return formattedString;
    }

    /**
     * Return true if <code>haystack</code> starts with <code>needle</code>.
     *
     */
    public static boolean startsWith(String needle, String haystack) {
        return needle != null && haystack != null ? (haystack.startsWith(needle)) : false;
    }
}
