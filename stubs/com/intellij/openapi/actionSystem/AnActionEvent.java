// Stand-in for the IDE host's event of an action: its data context (or the place it runs from) and presentation.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.Nullable;

public class AnActionEvent {
  private final DataContext myDataContext;
  private final String myPlace;
  private final Presentation myPresentation;

  public AnActionEvent(DataContext dataContext) {
    myDataContext = dataContext;
    myPlace = null;
    myPresentation = new Presentation();
  }

  public AnActionEvent(DataContext dataContext, String place) {
    myDataContext = dataContext;
    myPlace = place;
    myPresentation = new Presentation();
  }

  public AnActionEvent(String place, Presentation presentation) {
    myDataContext = null;
    myPlace = place;
    myPresentation = presentation;
  }

  /** An event of the context at the place; the presentation is a new one when none is given. */
  public static AnActionEvent createEvent(DataContext dataContext, @Nullable Presentation presentation, String place,
                                          ActionUiKind uiKind, java.awt.event.@Nullable InputEvent event) {
    return new AnActionEvent(dataContext, place, presentation == null ? new Presentation() : presentation);
  }

  private AnActionEvent(DataContext dataContext, String place, Presentation presentation) {
    myDataContext = dataContext;
    myPlace = place;
    myPresentation = presentation;
  }

  public <T> @Nullable T getData(DataKey<T> key) {
    return myDataContext == null ? null : myDataContext.getData(key);
  }

  public com.intellij.openapi.project.Project getProject() {
    return getData(CommonDataKeys.PROJECT);
  }

  public DataContext getDataContext() {
    return myDataContext;
  }

  public String getPlace() {
    return myPlace;
  }

  public Presentation getPresentation() {
    return myPresentation;
  }
}
