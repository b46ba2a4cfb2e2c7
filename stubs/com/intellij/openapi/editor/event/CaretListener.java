// Stand-in for the IDE host's caret listener.
package com.intellij.openapi.editor.event;

public interface CaretListener {
  default void caretPositionChanged(CaretEvent event) {
  }
}
