// Stand-in for the database plug-in's model factory: creates an empty model of a data source.
package com.intellij.database.model;

import com.intellij.database.model.basic.BasicModModel;

public class ModelFactory {
  public BasicModModel createModel() {
    return new BasicModModel();
  }
}
