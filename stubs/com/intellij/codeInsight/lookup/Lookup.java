// Stand-in for the IDE host's completion lookup shown in an editor.
package com.intellij.codeInsight.lookup;

import com.intellij.openapi.editor.Editor;

public interface Lookup {
  Editor getEditor();
}
