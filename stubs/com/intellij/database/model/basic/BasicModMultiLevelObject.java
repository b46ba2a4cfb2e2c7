// Stand-in for the database plug-in's model: an object whose details are kept up to a level.
package com.intellij.database.model.basic;

import com.intellij.database.model.properties.Level;

public interface BasicModMultiLevelObject extends BasicElement {
  Level getDetailsLevel();

  void setDetailsLevel(Level level);
}
