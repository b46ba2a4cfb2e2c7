// Stand-in for the database plug-in's model: the common part of its elements: name, parent, children and the change notes.
package com.intellij.database.model.basic;

import com.intellij.database.model.ObjectKind;

import java.util.ArrayList;
import java.util.List;

public abstract class BasicModElementBase implements BasicElement {
  protected final BasicModModel myModel;
  private final BasicElement myParent;
  private final String myName;
  private final ObjectKind myKind;
  private final List<BasicModElementBase> myChildren = new ArrayList<>();

  protected BasicModElementBase(BasicModModel model, BasicElement parent, ObjectKind kind, String name) {
    myModel = model;
    myParent = parent;
    myKind = kind;
    myName = name;
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public ObjectKind getKind() {
    return myKind;
  }

  @Override
  public BasicElement getParent() {
    return myParent;
  }

  @Override
  public List<BasicModElementBase> getChildren() {
    return List.copyOf(myChildren);
  }

  @Override
  public BasicSchema getSchema() {
    return myParent == null ? null : myParent.getSchema();
  }

  @Override
  public BasicMetaObject getMetaObject() {
    return new BasicMetaObject(myKind, BasicElement.class);
  }

  @Override
  public List<BasicElementRef> getReferences() {
    return List.of();
  }

  protected <E extends BasicModElementBase> E addChild(E child) {
    myChildren.add(child);
    myModel.created(child);
    return child;
  }

  protected void removeChild(BasicModElementBase child) {
    for (BasicModElementBase c : child.getChildren()) child.removeChild(c);
    myChildren.remove(child);
    myModel.removed(child);
  }

  protected void changed() {
    myModel.modified(this);
  }

  @Override
  public String toString() {
    return myKind.code().toLowerCase() + " " + myName;
  }
}
