// Stand-in for the database plug-in's model: a schema: its objects, levels and introspection marks.
package com.intellij.database.model.basic;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.properties.Level;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BasicModSchemaImpl extends BasicModElementBase implements BasicModMultiLevelSchema, BasicIdentifiedElement {
  private final long myObjectId;
  private boolean myCurrent;
  private long myStateNumber;
  private int myLastIntrospectionVersion;
  private Instant myLastIntrospectionLocalTimestamp;
  private Level myExplicitLevel;
  private Level myAutoLevel;
  private Level myIntrospectedLevel;

  BasicModSchemaImpl(BasicModModel model, BasicElement parent, String name, long objectId) {
    super(model, parent, ObjectKind.SCHEMA, name);
    myObjectId = objectId;
  }

  @Override
  public BasicMetaObject getMetaObject() {
    return new BasicMetaObject(ObjectKind.SCHEMA, BasicModMultiLevelSchema.class);
  }

  @Override
  public BasicSchema getSchema() {
    return this;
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
  public BasicModDatabaseImpl getDatabase() {
    return (BasicModDatabaseImpl)getParent();
  }

  @Override
  public boolean isCurrent() {
    return myCurrent;
  }

  public void setCurrent(boolean current) {
    myCurrent = current;
    changed();
  }

  @Override
  public boolean hasChildren() {
    return !getChildren().isEmpty();
  }

  @Override
  public List<BasicFamily> getFamilies() {
    Map<ObjectKind, List<BasicElement>> byKind = new LinkedHashMap<>();
    for (BasicElement c : getChildren()) byKind.computeIfAbsent(c.getKind(), k -> new ArrayList<>()).add(c);
    List<BasicFamily> result = new ArrayList<>();
    byKind.forEach((kind, elements) -> result.add(new BasicFamily(elements.get(0).getMetaObject(), elements)));
    return result;
  }

  public BasicModObjectImpl createObject(ObjectKind kind, String name, long objectId) {
    return addChild(new BasicModObjectImpl(myModel, this, kind, name, objectId));
  }

  public List<BasicModObjectImpl> getObjects() {
    List<BasicModObjectImpl> result = new ArrayList<>();
    for (BasicModElementBase c : getChildren()) if (c instanceof BasicModObjectImpl o) result.add(o);
    return result;
  }

  @Override
  public void clear() {
    for (BasicModElementBase c : getChildren()) removeChild(c);
  }

  @Override
  public long getSchemaStateNumber() {
    return myStateNumber;
  }

  @Override
  public void setSchemaStateNumber(long number) {
    myStateNumber = number;
    changed();
  }

  @Override
  public int getLastIntrospectionVersion() {
    return myLastIntrospectionVersion;
  }

  @Override
  public void setLastIntrospectionVersion(int version) {
    myLastIntrospectionVersion = version;
    changed();
  }

  @Override
  public Instant getLastIntrospectionLocalTimestamp() {
    return myLastIntrospectionLocalTimestamp;
  }

  @Override
  public void setLastIntrospectionLocalTimestamp(Instant timestamp) {
    myLastIntrospectionLocalTimestamp = timestamp;
    changed();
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

  @Override
  public Level getAutoIntrospectionLevel() {
    return myAutoLevel;
  }

  @Override
  public void setAutoIntrospectionLevel(Level level) {
    myAutoLevel = level;
    changed();
  }

  @Override
  public Level getIntrospectedLevel() {
    return myIntrospectedLevel;
  }

  @Override
  public void setIntrospectedLevel(Level level) {
    myIntrospectedLevel = level;
    changed();
  }
}
