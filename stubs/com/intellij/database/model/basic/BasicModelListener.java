// Stand-in for the database plug-in's model: a listener of model changes, told once per modification.
package com.intellij.database.model.basic;

import java.util.Set;

public interface BasicModelListener {
  void modified(Set<BasicElement> created, Set<BasicElement> modified, Set<BasicElement> removed);
}
