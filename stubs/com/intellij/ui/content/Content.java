// Stand-in for the IDE host's content of a tool window: a component under a display name, with
// user data and a closeable flag.
package com.intellij.ui.content;

import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderBase;

import javax.swing.JComponent;
import java.awt.ComponentOrientation;

public class Content extends UserDataHolderBase {
  public static final Key<ComponentOrientation> TAB_LABEL_ORIENTATION_KEY = Key.create("tabLabelOrientation");
  private JComponent myComponent;
  private final String myDisplayName;
  private boolean myCloseable;
  ContentManager myManager;

  public Content(JComponent component, String displayName) {
    myComponent = component;
    myDisplayName = displayName;
  }

  public JComponent getComponent() {
    return myComponent;
  }

  public void setComponent(JComponent component) {
    myComponent = component;
    if (myManager != null) myManager.componentChanged(this);
  }

  public String getDisplayName() {
    return myDisplayName;
  }

  public boolean isCloseable() {
    return myCloseable;
  }

  public void setCloseable(boolean closeable) {
    myCloseable = closeable;
  }

  public ContentManager getManager() {
    return myManager;
  }
}
