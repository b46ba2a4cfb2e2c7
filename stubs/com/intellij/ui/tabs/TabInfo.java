// Stand-in for the IDE host's tab of a tab strip: a component, a title and the actions on its label.
package com.intellij.ui.tabs;

import com.intellij.openapi.actionSystem.ActionGroup;

import javax.swing.JComponent;

public class TabInfo {
  private final JComponent myComponent;
  private String myText = "";
  private ActionGroup myTabLabelActions;
  private String myTabLabelActionsPlace;

  public TabInfo(JComponent component) {
    myComponent = component;
  }

  public JComponent getComponent() {
    return myComponent;
  }

  public String getText() {
    return myText;
  }

  public TabInfo setText(String text) {
    myText = text;
    return this;
  }

  public TabInfo setTabLabelActions(ActionGroup actions, String place) {
    myTabLabelActions = actions;
    myTabLabelActionsPlace = place;
    return this;
  }

  public ActionGroup getTabLabelActions() {
    return myTabLabelActions;
  }

  public String getTabActionPlace() {
    return myTabLabelActionsPlace;
  }
}
