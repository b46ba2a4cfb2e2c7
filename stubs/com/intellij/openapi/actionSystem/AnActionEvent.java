// Stand-in for the IDE host's action event: the place and the presentation of the action run.
package com.intellij.openapi.actionSystem;

public class AnActionEvent {
  private final String myPlace;
  private final Presentation myPresentation;

  public AnActionEvent(String place, Presentation presentation) {
    myPlace = place;
    myPresentation = presentation;
  }

  public String getPlace() { return myPlace; }

  public Presentation getPresentation() { return myPresentation; }
}
