// Stand-in for the database plug-in's model: a reference to an element by its path of names from the root, resolved on demand.
package com.intellij.database.model.basic;

import java.util.List;

public final class BasicElementRef {
  private final BasicModModel myModel;
  private final List<String> myPath;
  private BasicElement myTarget;

  public BasicElementRef(BasicModModel model, List<String> path) {
    myModel = model;
    myPath = List.copyOf(path);
  }

  /** The element the path names, or null when there is none; a found element is kept. */
  public BasicElement deref() {
    if (myTarget == null) {
      BasicElement e = myModel.getRoot();
      for (String name : myPath) {
        e = e == null ? null : e.getChildren().stream().filter(c -> c.getName().equals(name)).findFirst().orElse(null);
      }
      myTarget = e;
    }
    return myTarget;
  }

  public List<String> getPath() {
    return myPath;
  }
}
