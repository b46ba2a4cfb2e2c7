// Stand-in for the IDE host's text editor.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;

import javax.swing.JComponent;

public interface Editor extends UserDataHolder {
  EditorKind getEditorKind();

  Project getProject();

  boolean isDisposed();

  Document getDocument();

  CaretModel getCaretModel();

  JComponent getContentComponent();

  SelectionModel getSelectionModel();
}
