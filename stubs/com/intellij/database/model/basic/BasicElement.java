// Stand-in for the database plug-in's model: an element of a model, in a tree of parents and children.
package com.intellij.database.model.basic;

import com.intellij.database.model.DasObject;

import java.util.List;

public interface BasicElement extends DasObject {
  BasicElement getParent();

  List<? extends BasicElement> getChildren();

  /** The schema this element is in, the schema itself for a schema, null above schemas. */
  BasicSchema getSchema();

  BasicMetaObject getMetaObject();

  /** References to other elements that this element holds by name. */
  List<BasicElementRef> getReferences();
}
