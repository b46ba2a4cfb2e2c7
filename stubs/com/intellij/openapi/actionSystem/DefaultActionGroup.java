// Stand-in for the IDE host's group of the actions it is given.
package com.intellij.openapi.actionSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DefaultActionGroup extends ActionGroup {
  private final List<AnAction> myActions;

  public DefaultActionGroup() {
    myActions = new ArrayList<>();
  }

  public DefaultActionGroup(AnAction... actions) {
    myActions = new ArrayList<>(Arrays.asList(actions));
  }

  @Override
  public AnAction[] getChildren(AnActionEvent e) {
    return myActions.toArray(new AnAction[0]);
  }
}
