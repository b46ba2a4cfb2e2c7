// Stand-in for the database plug-in's model: a namespace (database or schema).
package com.intellij.database.model.basic;

public interface BasicNamespace extends BasicElement {
  boolean isCurrent();
}
