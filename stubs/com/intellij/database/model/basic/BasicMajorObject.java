// Stand-in for the database plug-in's model: a major object of a schema (table, view).
package com.intellij.database.model.basic;

public interface BasicMajorObject extends BasicElement {
  String getNaturalName();
}
