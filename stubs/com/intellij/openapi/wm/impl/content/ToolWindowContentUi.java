// Stand-in for the IDE host's tool window content UI: its keys of content user data.
package com.intellij.openapi.wm.impl.content;

import com.intellij.openapi.util.Key;

public final class ToolWindowContentUi {
  public static final Key<Boolean> NOT_SELECTED_TAB_ICON_TRANSPARENT = Key.create("NotSelectedIconTransparent");

  private ToolWindowContentUi() {
  }
}
