// Stand-in for the IDE host's presentation of a project view node: icon and location text.
package com.intellij.ide.projectView;

import javax.swing.Icon;

public class PresentationData {
  private Icon myIcon;
  private String myLocationString;

  public Icon getIcon() {
    return myIcon;
  }

  public void setIcon(Icon icon) {
    myIcon = icon;
  }

  public String getLocationString() {
    return myLocationString;
  }

  public void setLocationString(String locationString) {
    myLocationString = locationString;
  }
}
