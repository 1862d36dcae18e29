package com.amazon.dcp.framework;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The DBUpgradeTrain is a helper class intended for sqlite database upgrading. It allows users to
 * add each upgrade of the database in an explicit class that runs through the registered versions
 * above the user's specified oldVersion in sqlite's onUpgrade method.
 */
public class DBUpgradeTrain {
  private SortedMap<Integer, Runnable> mUpgrades = new TreeMap<Integer, Runnable>();

  /**
   * Register an upgrade task.  This task will be executed if the DBUpgradeTrain's upgrade method
   * is called with an oldVersion less than toVersion.
   * @param toVersion the version this is upgrading to
   * @param logic the logic to execute to upgrade to this version
   */
  public void addUpgrade(Integer toVersion, Runnable logic) {
    mUpgrades.put(toVersion, logic);
  }

  /**
   * Run all the registered upgrade tasks above oldVersion, in ascending order. An exception will be
   * thrown if the last version reached does not equal newVersion.
   *
   * @param oldVersion the user's current version of the database they are upgrading from
   * @param newVersion the new version of the database they are upgrading to
   */
  public void upgrade(int oldVersion, int newVersion) {
    int currentVersion = oldVersion;
    for (Map.Entry<Integer, Runnable> entry : mUpgrades.entrySet()) {
      if (currentVersion < entry.getKey()) {
        entry.getValue().run();
        currentVersion = entry.getKey();
      }
    }

    if (currentVersion != newVersion) {
      throw new IllegalStateException(String.format("Failed to completely upgrade the database from %s to %s",
          oldVersion, newVersion));
    }
  }
}
