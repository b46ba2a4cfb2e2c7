// Stand-in for the database plug-in's level helpers.
package com.intellij.database.model.properties;

public final class LevelFun {
  private LevelFun() {
  }

  /** An unknown (null) level reaches no level. */
  public static boolean isGreaterOrEqualsTo(Level level, Level atLeast) {
    return level != null && level.compareTo(atLeast) >= 0;
  }
}
