// Stand-in for the IDE host's mouse event in an editor.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.editor.Editor;

public record EditorMouseEvent(Editor getEditor, int getOffset) {
}
