// Stand-in for the IDE host's event of an action: its data context and presentation.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.Nullable;

public class AnActionEvent {
  private final DataContext myDataContext;
  private final Presentation myPresentation = new Presentation();

  public AnActionEvent(DataContext dataContext) {
    myDataContext = dataContext;
  }

  public <T> @Nullable T getData(DataKey<T> key) {
    return myDataContext.getData(key);
  }

  public DataContext getDataContext() {
    return myDataContext;
  }

  public Presentation getPresentation() {
    return myPresentation;
  }
}
