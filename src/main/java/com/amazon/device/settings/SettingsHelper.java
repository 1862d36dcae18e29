package com.amazon.device.settings;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A helper class for determining the difference between two namespaces and
 * constructing a difference between two given setting sets.
 */
final class SettingsHelper {

    private SettingsHelper() {

    }

    /**
     * Returns a map with namespace as keys and values as sets of keys from the specified settings that are
     * not keys in corresponding namespaces in the second settings set. This will be useful for creating
     * another set of settings from a given set and remove all keys that are present in the second set, thus
     * making an effect similar to an operation like setA - setB.
     *
     * @param settingsA
     *            the left hand side setting.
     * @param settingsB
     *            the right hand side setting.
     * @return a map of namespaces and keys in the namespace that are keys in settingsA and not keys in
     *         settingsB. If settingsB does not have a namespace at all, all keys of that namespace in
     *         settingsA are included. Namespaces without such keys are not included in the map.
     * @throws IllegalArgumentException
     *             if the specified settings are null.
     */
    static Map<String, Set<String>> getNamespaceKeyDifference(final Map<String, Map<String, String>> settingsA,
            final Map<String, Map<String, String>> settingsB) {
        if ((settingsA == null) || (settingsB == null)) {
            throw new IllegalArgumentException("Arguments cannot be null");
        }
        final Map<String, Set<String>> diff = new HashMap<String, Set<String>>();
        for (final Map.Entry<String, Map<String, String>> namespacePairA : settingsA.entrySet()) {
            final Map<String, String> namespaceB = settingsB.get(namespacePairA.getKey());
            final Set<String> namespaceBKeys = namespaceB == null ? namespacePairA.getValue().keySet() : getKeyDifference(
                    namespacePairA.getValue().keySet(), namespaceB.keySet());
            if (!namespaceBKeys.isEmpty()) {
                // If namespaceB is not null, then there is a difference, else namespaceB == null
                // and all keys in namespaceA are different.
                diff.put(namespacePairA.getKey(), namespaceBKeys);
            }
        }
        return diff;
    }

    /**
     * Returns a set of keys that are keys of keysAll, excluding keys that are in keysToRemove.
     *
     * @param keysAll
     *            the set from where we have to remove some keys.
     * @param keysToRemove
     *            the set of keys that must be removed from the keysAll.
     * @return a set of elements from keysAll that are not present in keysToRemove.
     */
    private static Set<String> getKeyDifference(final Set<String> keysAll, final Set<String> keysToRemove) {
        final Set<String> retainKeys = new HashSet<String>(keysAll);
        retainKeys.removeAll(keysToRemove);
        return retainKeys;
    }

    /**
     * Perform a manual diff operation. This will keep only the key/values of settingsA whose values are
     * missing or different in the corresponding namespaces of settingsB.
     *
     * @param settingsA
     *            the settings from where we are removing the namespace and key/value that are equal in
     *            settingsB.
     * @param settingsB
     *            the settings that settingsA is compared against.
     * @return the difference between two settings sets. The operation is not commutative, i.e. the order of
     *         arguments matter.
     * @throws IllegalArgumentException
     *             if the specified settings are null.
     */
    public static Map<String, Map<String, String>> getFullDifference(final Map<String, Map<String, String>> settingsA,
            final Map<String, Map<String, String>> settingsB) {
        if ((settingsA == null) || (settingsB == null)) {
            throw new IllegalArgumentException("Arguments cannot be null");
        }
        final Map<String, Map<String, String>> diff = new HashMap<String, Map<String, String>>();
        for (final Map.Entry<String, Map<String, String>> namespacePairA : settingsA.entrySet()) {
            final Map<String, String> namespaceB = settingsB.get(namespacePairA.getKey());
            final Map<String, String> namespaceBKeys = namespaceB == null ? namespacePairA.getValue() : getKeyValueDifference(
                    namespacePairA.getValue(), namespaceB);
            if (!namespaceBKeys.isEmpty()) {
                // If namespaceB is not null, then there is a difference, else namespaceB == null
                // and all keys in namespaceA are different.
                diff.put(namespacePairA.getKey(), namespaceBKeys);
            }
        }
        return diff;
    }

    /**
     * Returns a map of the entries of the first map whose values are missing or different in the second map.
     *
     * @param namespaceA
     *            the namespace from where we are removing the key/value that are equal in namespaceB.
     * @param namespaceB
     *            the namespace that namespaceA is compared against.
     * @return a difference between two namespaces, holding the entries of namespaceA whose values are
     *         different in the second map. The operation is not commutative, i.e. the order of arguments
     *         matter.
     */
    private static Map<String, String> getKeyValueDifference(final Map<String, String> namespaceA,
            final Map<String, String> namespaceB) {
        final Map<String, String> result = new HashMap<String, String>();
        for (final Map.Entry<String, String> pairA : namespaceA.entrySet()) {
            if (!pairA.getValue().equals(namespaceB.get(pairA.getKey()))) {
                result.put(pairA.getKey(), pairA.getValue());
            }
        }
        return result;
    }

}
