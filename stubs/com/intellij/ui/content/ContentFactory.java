// Stand-in for the IDE host's factory of contents.
package com.intellij.ui.content;

import javax.swing.JComponent;

public class ContentFactory {
  public Content createContent(JComponent component, String displayName, boolean isLockable) {
    return new Content(component, displayName);
  }
}
