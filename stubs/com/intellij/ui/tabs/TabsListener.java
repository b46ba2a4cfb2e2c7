// Stand-in for the IDE host's listener of a tab strip.
package com.intellij.ui.tabs;

public interface TabsListener {
  default void selectionChanged(TabInfo oldSelection, TabInfo newSelection) {
  }

  default void tabRemoved(TabInfo tabToRemove) {
  }
}
