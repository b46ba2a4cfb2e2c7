// Stand-in for the database plug-in's model: a root whose schemas are introspected by levels.
package com.intellij.database.model.basic;

import com.intellij.database.model.properties.Level;

public interface BasicModMultiLevelRoot extends BasicModRoot {
  Level getExplicitIntrospectionLevel();

  void setExplicitIntrospectionLevel(Level level);
}
