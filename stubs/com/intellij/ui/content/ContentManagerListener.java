// Stand-in for the IDE host's listener of a content manager. A selection change fires twice: the
// content left (remove), then the content selected (add).
package com.intellij.ui.content;

public interface ContentManagerListener {
  default void contentAdded(ContentManagerEvent event) {
  }

  default void contentRemoved(ContentManagerEvent event) {
  }

  default void selectionChanged(ContentManagerEvent event) {
  }
}
