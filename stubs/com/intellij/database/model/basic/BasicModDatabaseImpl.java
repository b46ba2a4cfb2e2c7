// Stand-in for the database plug-in's model: a database: its schemas.
package com.intellij.database.model.basic;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.properties.Level;

import java.util.ArrayList;
import java.util.List;

public class BasicModDatabaseImpl extends BasicModElementBase implements BasicModDatabase, BasicIdentifiedElement {
  private final long myObjectId;
  private boolean myCurrent;
  private Level myExplicitLevel;

  BasicModDatabaseImpl(BasicModModel model, BasicElement parent, String name, long objectId) {
    super(model, parent, ObjectKind.DATABASE, name);
    myObjectId = objectId;
  }

  @Override
  public BasicMetaObject getMetaObject() {
    return new BasicMetaObject(ObjectKind.DATABASE, BasicModDatabase.class);
  }

  @Override
  public long getObjectId() {
    return myObjectId;
  }

  @Override
  public String getRealName() {
    return getName();
  }

  @Override
  public boolean isCurrent() {
    return myCurrent;
  }

  public void setCurrent(boolean current) {
    myCurrent = current;
    changed();
  }

  public Level getExplicitIntrospectionLevel() {
    return myExplicitLevel;
  }

  public void setExplicitIntrospectionLevel(Level level) {
    myExplicitLevel = level;
    changed();
  }

  public BasicModSchemaImpl createSchema(String name, long objectId) {
    return addChild(new BasicModSchemaImpl(myModel, this, name, objectId));
  }

  public void removeSchema(BasicModSchemaImpl schema) {
    removeChild(schema);
  }

  public List<BasicModSchemaImpl> getSchemas() {
    List<BasicModSchemaImpl> result = new ArrayList<>();
    for (BasicModElementBase c : getChildren()) if (c instanceof BasicModSchemaImpl s) result.add(s);
    return result;
  }
}
