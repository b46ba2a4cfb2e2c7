// Stand-in for the database plug-in's model: the root: its databases.
package com.intellij.database.model.basic;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.properties.Level;

import java.util.ArrayList;
import java.util.List;

public class BasicModRootImpl extends BasicModElementBase implements BasicModMultiLevelRoot {
  private Level myExplicitLevel;

  BasicModRootImpl(BasicModModel model) {
    super(model, null, ObjectKind.ROOT, "");
  }

  @Override
  public BasicMetaObject getMetaObject() {
    return new BasicMetaObject(ObjectKind.ROOT, BasicModMultiLevelRoot.class);
  }

  public BasicModDatabaseImpl createDatabase(String name, long objectId) {
    return addChild(new BasicModDatabaseImpl(myModel, this, name, objectId));
  }

  public List<BasicModDatabaseImpl> getDatabases() {
    List<BasicModDatabaseImpl> result = new ArrayList<>();
    for (BasicModElementBase c : getChildren()) if (c instanceof BasicModDatabaseImpl d) result.add(d);
    return result;
  }

  @Override
  public List<BasicModSchemaImpl> getAllSchemas() {
    List<BasicModSchemaImpl> result = new ArrayList<>();
    for (BasicModDatabaseImpl d : getDatabases()) result.addAll(d.getSchemas());
    return result;
  }

  @Override
  public Level getExplicitIntrospectionLevel() {
    return myExplicitLevel;
  }

  @Override
  public void setExplicitIntrospectionLevel(Level level) {
    myExplicitLevel = level;
    changed();
  }
}
