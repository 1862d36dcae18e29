/*
 * Stand-in for the crash reporting library's SettingsKey (com.amazon.device.crashmanager): the keys of its
 * SettingsStore. The crash detection stand-in keeps no settings, so no key is defined.
 */
package com.amazon.device.crashmanager;

/**
 * Keys of the crash manager's settings.
 */
enum SettingsKey {
}
