// Stand-in for the database plug-in's model: a tree of elements under one root. Changes are collected and told to the listeners when the outermost modification ends (or at once when made outside one).
package com.intellij.database.model.basic;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ModelModifier;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class BasicModModel {
  private final BasicModRootImpl myRoot = new BasicModRootImpl(this);
  private final List<BasicModelListener> myListeners = new CopyOnWriteArrayList<>();
  private final Map<BasicSchema, Long> mySourcesVersions = new HashMap<>();
  private Set<BasicElement> myCreated = new LinkedHashSet<>();
  private Set<BasicElement> myModified = new LinkedHashSet<>();
  private Set<BasicElement> myRemoved = new LinkedHashSet<>();
  private int myDepth;

  public BasicModRootImpl getRoot() {
    return myRoot;
  }

  public boolean contains(DasObject object) {
    for (BasicElement e = object instanceof BasicElement b ? b : null; e != null; e = e.getParent()) {
      if (e == myRoot) return true;
    }
    return false;
  }

  public <T> void modify(Class<T> rootClass, ModelModifier<? super T> modifier) {
    modify(myRoot, rootClass, modifier);
  }

  public <T> void modify(BasicElement element, Class<T> apiClass, ModelModifier<? super T> modifier) {
    myDepth++;
    try {
      modifier.perform(apiClass.cast(element));
    }
    finally {
      myDepth--;
      if (myDepth == 0) fire();
    }
  }

  /** Writes sources of elements: a modification of the model like any other. */
  public void writeSources(Runnable writer) {
    modify(myRoot, BasicModRoot.class, r -> writer.run());
  }

  public Long getSchemaSourcesVersion(BasicSchema schema) {
    return mySourcesVersions.get(schema);
  }

  public void setSchemaSourcesVersion(BasicSchema schema, Long version) {
    if (version == null) mySourcesVersions.remove(schema);
    else mySourcesVersions.put(schema, version);
  }

  public void addListener(BasicModelListener listener) {
    myListeners.add(listener);
  }

  public void removeListener(BasicModelListener listener) {
    myListeners.remove(listener);
  }

  void created(BasicElement e) {
    myCreated.add(e);
    if (myDepth == 0) fire();
  }

  void modified(BasicElement e) {
    if (!myCreated.contains(e)) myModified.add(e);
    if (myDepth == 0) fire();
  }

  void removed(BasicElement e) {
    if (!myCreated.remove(e)) myRemoved.add(e);
    myModified.remove(e);
    if (myDepth == 0) fire();
  }

  private void fire() {
    if (myCreated.isEmpty() && myModified.isEmpty() && myRemoved.isEmpty()) return;
    Set<BasicElement> created = myCreated, modified = myModified, removed = myRemoved;
    myCreated = new LinkedHashSet<>();
    myModified = new LinkedHashSet<>();
    myRemoved = new LinkedHashSet<>();
    for (BasicModelListener listener : myListeners) listener.modified(created, modified, removed);
  }
}
