// Stand-in for the database plug-in's model: an element with the server's object id.
package com.intellij.database.model.basic;

public interface BasicIdentifiedElement extends BasicElement {
  long getObjectId();
}
