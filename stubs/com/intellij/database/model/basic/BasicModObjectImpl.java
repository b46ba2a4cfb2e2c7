// Stand-in for the database plug-in's model: an object of a schema (table, view) or of an object (column), with attributes and a source text.
package com.intellij.database.model.basic;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.properties.Level;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BasicModObjectImpl extends BasicModElementBase implements BasicMajorObject, BasicModMultiLevelObject, BasicIdentifiedElement {
  private final long myObjectId;
  private final Map<String, String> myAttributes = new LinkedHashMap<>();
  private Level myDetailsLevel;
  private String mySourceText;

  BasicModObjectImpl(BasicModModel model, BasicElement parent, ObjectKind kind, String name, long objectId) {
    super(model, parent, kind, name);
    myObjectId = objectId;
  }

  @Override
  public BasicMetaObject getMetaObject() {
    return new BasicMetaObject(getKind(), BasicModMultiLevelObject.class);
  }

  @Override
  public long getObjectId() {
    return myObjectId;
  }

  @Override
  public String getNaturalName() {
    return getName();
  }

  public BasicModObjectImpl createObject(ObjectKind kind, String name, long objectId) {
    return addChild(new BasicModObjectImpl(myModel, this, kind, name, objectId));
  }

  public List<BasicModElementBase> getObjects() {
    return getChildren();
  }

  /** Removes the children: the details below the object's name. */
  public void dropDetails() {
    for (BasicModElementBase c : getChildren()) removeChild(c);
  }

  public String getAttribute(String name) {
    return myAttributes.get(name);
  }

  public void setAttribute(String name, String value) {
    myAttributes.put(name, value);
    changed();
  }

  public String getSourceText() {
    return mySourceText;
  }

  public void setSourceText(String sourceText) {
    mySourceText = sourceText;
    changed();
  }

  @Override
  public Level getDetailsLevel() {
    return myDetailsLevel;
  }

  @Override
  public void setDetailsLevel(Level level) {
    myDetailsLevel = level;
    changed();
  }
}
