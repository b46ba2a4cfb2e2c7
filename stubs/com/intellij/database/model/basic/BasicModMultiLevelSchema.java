// Stand-in for the database plug-in's model: a modifiable schema introspected by levels.
package com.intellij.database.model.basic;

import com.intellij.database.model.properties.Level;

public interface BasicModMultiLevelSchema extends BasicModSchema, BasicMultiLevelSchema {
  Level getExplicitIntrospectionLevel();

  void setExplicitIntrospectionLevel(Level level);

  Level getAutoIntrospectionLevel();

  void setAutoIntrospectionLevel(Level level);

  Level getIntrospectedLevel();

  void setIntrospectedLevel(Level level);
}
