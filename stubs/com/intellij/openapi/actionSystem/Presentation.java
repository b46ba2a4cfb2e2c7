// Stand-in for the IDE host's presentation of an action: whether it is shown and enabled, text, description, icons.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;

/**
 * This Presentation fires no property-change events, unlike IntelliJ's, whose setters notify its
 * listeners.
 */
public class Presentation {
  private boolean myEnabled = true;
  private boolean myVisible = true;
  private String myText;
  private String myDescription;
  private Icon myIcon;
  private Icon myHoveredIcon;

  public boolean isEnabled() {
    return myEnabled;
  }

  public void setEnabled(boolean enabled) {
    myEnabled = enabled;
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

  public String getText() { return myText; }

  public void setText(String text) { myText = text; }

  public String getDescription() { return myDescription; }

  public void setDescription(String description) { myDescription = description; }

  public Icon getIcon() { return myIcon; }

  public void setIcon(Icon icon) { myIcon = icon; }

  public Icon getHoveredIcon() { return myHoveredIcon; }

  public void setHoveredIcon(Icon icon) { myHoveredIcon = icon; }
}
