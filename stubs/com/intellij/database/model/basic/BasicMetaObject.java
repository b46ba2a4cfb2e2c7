// Stand-in for the database plug-in's model: what a kind of element is: its kind and the interface to modify it by.
package com.intellij.database.model.basic;

import com.intellij.database.model.ObjectKind;

public record BasicMetaObject(ObjectKind kind, Class<? extends BasicElement> apiClass) {
  public ObjectKind getKind() {
    return kind;
  }

  public Class<? extends BasicElement> getApiClass() {
    return apiClass;
  }
}
