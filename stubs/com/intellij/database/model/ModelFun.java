// Stand-in for the database plug-in's model helpers: look-ups by name and the effective
// introspection levels.
package com.intellij.database.model;

import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModDatabaseImpl;
import com.intellij.database.model.basic.BasicModMultiLevelRoot;
import com.intellij.database.model.basic.BasicModMultiLevelSchema;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicMultiLevelSchema;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.properties.Level;

public final class ModelFun {
  private ModelFun() {
  }

  public static BasicDatabase lookupDatabase(BasicModRoot root, String name) {
    for (BasicElement e : root.getChildren()) {
      if (e instanceof BasicDatabase d && d.getName().equals(name)) return d;
    }
    return null;
  }

  public static BasicSchema lookupSchema(BasicDatabase database, String name) {
    for (BasicElement e : database.getChildren()) {
      if (e instanceof BasicSchema s && s.getName().equals(name)) return s;
    }
    return null;
  }

  public static boolean isNotEmpty(BasicSchema schema) {
    return schema.hasChildren();
  }

  /** The level set on the database, else on the root; null when neither sets one. */
  public static Level effectiveExplicitIntrospectionLevel(BasicDatabase database) {
    Level level = database instanceof BasicModDatabaseImpl d ? d.getExplicitIntrospectionLevel() : null;
    if (level == null && database.getParent() instanceof BasicModMultiLevelRoot root) level = root.getExplicitIntrospectionLevel();
    return level;
  }

  /** The level set on the schema, else on its database or root, else the one chosen automatically. */
  public static Level effectiveIntrospectionLevel(BasicMultiLevelSchema schema) {
    if (!(schema instanceof BasicModMultiLevelSchema s)) return null;
    Level level = s.getExplicitIntrospectionLevel();
    if (level == null && s.getDatabase() != null) level = effectiveExplicitIntrospectionLevel(s.getDatabase());
    return level != null ? level : s.getAutoIntrospectionLevel();
  }
}
