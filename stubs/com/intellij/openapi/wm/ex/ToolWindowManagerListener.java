// Stand-in for the IDE host's listener of tool window changes, on the project's message bus.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.util.messages.Topic;

public interface ToolWindowManagerListener {
  Topic<ToolWindowManagerListener> TOPIC = Topic.create("tool window events", ToolWindowManagerListener.class);

  default void stateChanged(ToolWindowManager toolWindowManager) {
  }
}
