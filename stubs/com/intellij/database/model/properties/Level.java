// Stand-in for the database plug-in's introspection levels: L1 names of objects, L2 their details,
// L3 also their sources.
package com.intellij.database.model.properties;

public enum Level {
  L1(1), L2(2), L3(3);

  private final int myLevel;

  Level(int level) {
    myLevel = level;
  }

  public int getLevel() {
    return myLevel;
  }
}
