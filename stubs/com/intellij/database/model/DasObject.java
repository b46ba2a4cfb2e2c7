// Stand-in for the database plug-in's named object of a model.
package com.intellij.database.model;

public interface DasObject {
  String getName();

  ObjectKind getKind();
}
