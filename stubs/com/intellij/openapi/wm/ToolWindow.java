// Stand-in for the IDE host's tool window: its contents and whether it is shown.
package com.intellij.openapi.wm;

import com.intellij.openapi.util.Key;
import com.intellij.ui.content.ContentManager;

public interface ToolWindow {
  Key<Boolean> SHOW_CONTENT_ICON = Key.create("ContentIcon");

  String getId();

  ContentManager getContentManager();

  boolean isVisible();

  boolean isDisposed();

  void show();

  void hide();
}
