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

  /** The editor's selection, kept in its user data. */
  default SelectionModel getSelectionModel() {
    synchronized (this) {
      SelectionModel model = getUserData(SelectionModel.KEY);
      if (model == null) putUserData(SelectionModel.KEY, model = new SelectionModel(this));
      return model;
    }
  }
}
