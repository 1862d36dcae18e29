/*
 * Holds permission names as string constants in a nested permission class, so other code can refer
 * to them without repeating the literals.
 */
package com.amazon.device.settings;

public final class Manifest {
  /**
   * These are compile-time constants, so code that uses them inlines the literal; changing a value
   * requires recompiling that code.
   */
  public static final class permission {
    public static final String AUTH_SDK = "com.amazon.identity.auth.device.perm.AUTH_SDK";

    public static final String CAN_CALL_MAP_INFORMATION_PROVIDER =
            "com.amazon.identity.permission.CAN_CALL_MAP_INFORMATION_PROVIDER";

    public static final String DYN_CONFIG_VALUES_UPDATED =
        "com.amazon.dcp.config.permission.DYN_CONFIG_VALUES_UPDATED";

    public static final String MIGRATE_DATA = "com.amazon.dcp.permission.MIGRATE_DATA";

    public static final String READ_SETTINGS =
        "com.amazon.dcp.settings.permission.READ_SETTINGS";

    public static final String WRITE_SETTINGS =
        "com.amazon.dcp.settings.permission.WRITE_SETTINGS";

    public static final String SET_PREFERENCES = "com.amazon.dcp.permission.SET_PREFERENCES";

    public static final String FETCH_SETTINGS = "com.amazon.dcp.settings.permission.FETCH_SETTINGS";

    public static final String SSO_DATA_MIGRATION =
        "com.amazon.dcp.permission.SSO_DATA_MIGRATION";

    public static final String USE_AMAZON_ACCOUNT_REGISTRAR =
        "com.amazon.dcp.permission.USE_AMAZON_ACCOUNT_REGISTRAR";

    /**
     * Field names do not always match the end of their string: changed holds a full dotted name
     * that ends in property.changed.
     */
    public static final String changed =
        "com.amazon.dcp.sso.permission.AmazonAccountPropertyService.property.changed";

    public static final String VIEW_DASHBORAD =
            "com.amazon.dcp.framework.permission.VIEW_DASHBORAD";
    public static final String DISPLAY_PREFERENCE_UI = "com.amazon.dcp.permission.DISPLAY_PREFERENCE_UI";
  }
}
