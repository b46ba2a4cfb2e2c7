// Stand-in for the IDE host's presentation of an action: whether it is shown and enabled.
package com.intellij.openapi.actionSystem;

public class Presentation {
  private boolean myEnabled = true;
  private boolean myVisible = true;

  public boolean isEnabled() {
    return myEnabled;
  }

  public boolean isVisible() {
    return myVisible;
  }

  public void setEnabledAndVisible(boolean enabled) {
    myEnabled = enabled;
    myVisible = enabled;
  }

  public boolean isEnabledAndVisible() {
    return myEnabled && myVisible;
  }
}
