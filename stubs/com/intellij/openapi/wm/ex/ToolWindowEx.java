// Stand-in for the IDE host's tool window with its gear menu.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.wm.ToolWindow;

public interface ToolWindowEx extends ToolWindow {
  void setAdditionalGearActions(ActionGroup actions);
}
