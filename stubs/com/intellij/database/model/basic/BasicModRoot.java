// Stand-in for the database plug-in's model: the root of a model.
package com.intellij.database.model.basic;

import java.util.List;

public interface BasicModRoot extends BasicElement {
  List<? extends BasicModSchema> getAllSchemas();
}
