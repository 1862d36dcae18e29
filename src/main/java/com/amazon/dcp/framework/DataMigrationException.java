package com.amazon.dcp.framework;

/**
 * An exception class that gets thrown while migrating data.
 */
public class DataMigrationException extends Exception {
  /**
   * Construct exception with a message.
   * @param message message describing exception
   */
  public DataMigrationException(String message) {
    super(message);
  }
}
