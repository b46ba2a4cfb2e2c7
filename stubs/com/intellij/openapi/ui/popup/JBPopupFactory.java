// Stand-in for the IDE host's popups: a chooser of items. This host has no screen to show it on: the
// popup shown last is kept, and the host's user chooses an item in it (IPopupChooserBuilder.choose).
package com.intellij.openapi.ui.popup;

import java.util.List;

public final class JBPopupFactory {
  private static final JBPopupFactory INSTANCE = new JBPopupFactory();
  private volatile JBPopup myLastShown;

  public static JBPopupFactory getInstance() {
    return INSTANCE;
  }

  public <T> IPopupChooserBuilder<T> createPopupChooserBuilder(List<? extends T> items) {
    return new IPopupChooserBuilder<>(items);
  }

  void shown(JBPopup popup) {
    myLastShown = popup;
  }

  /** The popup shown last; null when none was. */
  public JBPopup getLastShownPopup() {
    return myLastShown;
  }
}
