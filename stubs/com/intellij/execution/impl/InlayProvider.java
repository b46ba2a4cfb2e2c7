// Stand-in for the IDE host's console inlays: a filter's result item that also is an InlayProvider gets
// an inlay after its range, drawn by the renderer it makes for the console's editor.
package com.intellij.execution.impl;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorCustomElementRenderer;

public interface InlayProvider {
  EditorCustomElementRenderer createInlayRenderer(Editor editor);
}
