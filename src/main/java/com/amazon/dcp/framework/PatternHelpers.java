package com.amazon.dcp.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PatternHelpers {
    private PatternHelpers() {
    }

    /**
     * Returns the first capture group of the first match of the pattern in
     * the input.
     * 
     * @param pattern
     *            The pattern to search for
     * @param input
     *            the input text
     * @return The first capture group of the first match if the pattern is
     *         found and has a group. Otherwise, null
     */
    public static String getFirstGroupOfMatch(Pattern pattern, String input) {
        List<String> all = getAllMatches(pattern, input);
        return (all.size() > 0) ? all.get(0) : null;
    }
    

    /**
     * Returns all capture groups of the first match of the pattern in the
     * input (be sure to use non-capturing groups where a group should not
     * be returned).
     * 
     * @param pattern
     *            The pattern to search for
     * @param input
     *            The input to match against
     * @return The capture groups of the first match, or an empty list
     */
    public static List<String> getAllMatches(Pattern pattern, String input) {
        return getAllMatches(pattern.matcher(input));
    }

    public static List<String> getAllMatches(Matcher matcher) {
        List<String> allMatches = new ArrayList<String>();
        if(matcher.find()) {
            for(int i = 1; i <= matcher.groupCount(); i++) {
                allMatches.add(matcher.group(i));
            }
        }
        return allMatches;
    }

    /**
     * This method allows for a very quick match to the given text
     * 
     * @param pattern
     *            The pattern - in most cases, this will be something like
     *            ".*text-to-match.*"
     * @param input
     *            The text to search
     * @return True if the pattern matches the entire text
     */
    public static boolean isMatch(Pattern pattern, String input) {
        Matcher matcher = pattern.matcher(input);
        return matcher != null && matcher.matches();
    }
}
