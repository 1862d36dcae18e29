/*
 * String utilities covering hex encoding, regex extraction, placeholder substitution,
 * null-tolerant prefix tests and ordering, and joining and splitting. The array overloads of join
 * funnel into the Collection overload, which uses TextUtils.join, and return null when given a
 * null array or collection. splitToList and splitToSet build on split.
 */
package com.amazon.identity.auth.device.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringHelpers {
	
    private StringHelpers() {
        // cannot be instantiated
    }
	
	/**
	 * Encodes the bytes of the platform default charset as two lowercase hex digits each, so "A"
	 * becomes "41"; negative bytes print as their unsigned value, so -1 gives "ff".
	 */
	public static String convertToHex(final String string) {
		final StringBuilder hex = new StringBuilder();
		for (byte b : string.getBytes()) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
	
	/**
	 * Returns capture group 1 when the pattern has groups, else the whole match; for example
	 * "id=(\d+)" on "x id=42" yields "42". Null input or no match gives null.
	 */
	public static String findMatch(final String pattern,
	  final String stringToMatch) {
		if (stringToMatch != null) {
			Pattern pat = Pattern.compile(pattern);
			Matcher matcher = pat.matcher(stringToMatch);

			if (matcher.find()) {
				if (matcher.groupCount() == 0) {
					return matcher.group();
				}
				return matcher.group(1);
			}
		}

		return null;
	}
		
	/**
	 * Replaces every %(key) with its value, so "Hi %(name)" with name to Bob gives "Hi Bob";
	 * placeholders with no entry are left as they are.
	 */
	public static String formatFromTemplate(final String template,
	  final Map<String, String> replacements) {
		String newString = template;
		for (Map.Entry<String, String> keyValPair : replacements.entrySet()) {
			// keys and values are inserted literally
			newString = newString.replaceAll("%\\(" + Pattern.quote(keyValPair.getKey()) + "\\)", 
			  Matcher.quoteReplacement(keyValPair.getValue()));
		}
		
		return newString;
	}
	
	public static boolean startsWith(final String prefix, final String raw) {
		if ((prefix != null) && (raw != null)) {
			return raw.startsWith(prefix);
		}
		return false;
	}
	
	/**
	 * Each element is turned into text with toString before delegating to the Collection overload.
	 */
	public static String join(final String delimiter, final Object[] values) {
		if (values == null) {
			return null;
		}
		
		ArrayList<String> valuesString = new ArrayList<String>();
		for (Object val : values) {
			valuesString.add(val.toString());
		}
		
		return join(delimiter, valuesString);
	}
	
	public static String join(final String delimiter, final String[] values) {
		return (values == null) ? 
		  null : join(delimiter, Arrays.asList(values));
	}
	
	public static String join(final String delimiter, 
	  final Collection<String> values) {	  
		return (values == null) ? null : TextUtils.join(delimiter, values);
	}
	
	public static Set<String> splitToSet(final String rawValues, 
	  final String delimiter) {
		return new HashSet<String>(splitToList(rawValues, delimiter));		
	}
	
	public static List<String> splitToList(final String rawValues, 
	  final String delimiter) {
		return Arrays.asList(split(rawValues, delimiter));
	}
	
	/**
	 * A null or empty delimiter yields an empty array instead of splitting.
	 */
	public static String [] split(final String rawValues, final String delimiter){
		 return TextUtils.isEmpty(delimiter)? new String [0] : 
		   TextUtils.split(rawValues, delimiter);
	}
	
    /**
     * Null orders before any non-null string, and two nulls compare equal.
     */
    public static int compareTo(final String first, final String second) {
        if (first == null) {
            return (second == null) ? 0 : -1;
        } else if (second == null) {
            return 1;
        }

        return first.compareTo(second);
    }
}
