// Stand-in for the database plug-in's cache of element look-ups by kind and name.
package com.intellij.database.model;

import com.intellij.database.model.basic.BasicElement;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class ElementSearchCache {
  private final Map<String, BasicElement> myFound = new HashMap<>();

  public BasicElement find(BasicElement parent, ObjectKind kind, String name, Supplier<BasicElement> search) {
    return myFound.computeIfAbsent(System.identityHashCode(parent) + "/" + kind + "/" + name, k -> search.get());
  }
}
