/*
 * Stand-in for the KCP SDK's DynamicConfigParser (com.AmazonDevice.Common): parses dynamic configuration messages.
 */
package com.AmazonDevice.Common;

/**
 * Parses dynamic configuration messages: entries {@code key=value} (the key being {@code namespace/key} or a bare
 * key) separated by {@code ;}. The value runs from the first {@code =} to the end of the entry; empty entries (a
 * trailing {@code ;}) are skipped.
 */
public class DynamicConfigParser {

    private static final String ENTRY_SEPARATOR = ";";

    private static final char KEY_VALUE_SEPARATOR = '=';

    /**
     * @param message the message
     * @return its entries
     * @throws DynamicConfigInvalidException if the message has no entry or an entry without key or {@code =}
     */
    public DynamicConfigKeyValueStore parse(final String message) throws DynamicConfigInvalidException {
        return parse(new String[] { message });
    }

    /**
     * @param messages messages, each holding one or more entries
     * @return the entries of all messages, in order
     * @throws DynamicConfigInvalidException if there is no entry or an entry without key or {@code =}
     */
    public DynamicConfigKeyValueStore parse(final String[] messages) throws DynamicConfigInvalidException {
        if (messages == null) {
            throw new DynamicConfigInvalidException("No dynamic config message");
        }
        final DynamicConfigKeyValueStore store = new DynamicConfigKeyValueStore();
        for (final String message : messages) {
            if (message == null) {
                throw new DynamicConfigInvalidException("No dynamic config message");
            }
            for (final String rawEntry : message.split(ENTRY_SEPARATOR)) {
                final String entry = rawEntry.trim();
                if (entry.length() == 0) {
                    continue;
                }
                final int separator = entry.indexOf(KEY_VALUE_SEPARATOR);
                if (separator <= 0) {
                    throw new DynamicConfigInvalidException("Ill-formatted dynamic config entry: " + entry);
                }
                store.add(entry.substring(0, separator).trim(), entry.substring(separator + 1));
            }
        }
        if (store.getNumKeys() == 0) {
            throw new DynamicConfigInvalidException("Dynamic config message holds no entry");
        }
        return store;
    }
}
