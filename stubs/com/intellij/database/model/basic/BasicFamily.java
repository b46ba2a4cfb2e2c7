// Stand-in for the database plug-in's model: the children of one kind of an element.
package com.intellij.database.model.basic;

import java.util.List;

public record BasicFamily(BasicMetaObject metaObject, List<? extends BasicElement> elements) {
  public BasicMetaObject getMetaObject() {
    return metaObject;
  }

  public int size() {
    return elements.size();
  }
}
