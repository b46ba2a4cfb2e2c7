// Stand-in for the database plug-in's change of a model element, run inside a model modification.
package com.intellij.database.model;

public interface ModelModifier<T> {
  void perform(T element);
}
