// Stand-in for the database plug-in's look-up of a child element of kind T by name under a parent
// of type D, through a search cache.
package com.intellij.database.model;

import com.intellij.database.model.basic.BasicElement;

public final class ElementChecker<T extends BasicElement, D> {
  private final ElementSearchCache myCache;

  ElementChecker(ElementSearchCache cache) {
    myCache = cache;
  }

  @SuppressWarnings("unchecked")
  public T find(BasicElement parent, ObjectKind kind, String name) {
    return (T)myCache.find(parent, kind, name, () -> parent.getChildren().stream()
      .filter(c -> c.getKind() == kind && c.getName().equals(name)).findFirst().orElse(null));
  }

  public static <T extends BasicElement, D> ElementChecker<T, D> of(ElementSearchCache cache) {
    return new ElementChecker<>(cache);
  }
}
