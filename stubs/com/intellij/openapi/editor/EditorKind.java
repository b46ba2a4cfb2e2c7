// Stand-in for the IDE host's kinds of editor.
package com.intellij.openapi.editor;

public enum EditorKind { MAIN_EDITOR, CONSOLE, PREVIEW, DIFF, UNTYPED }
