// Stand-in for the IDE host's editor of a document in a project; release() disposes it.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorKind;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.UserDataHolderBase;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class EditorImpl extends UserDataHolderBase implements Editor {
  private final Project myProject;
  private final Document myDocument;
  private final EditorKind myKind;
  private final CaretModel myCaretModel = new CaretModel(this);
  /**
   * A bare JPanel takes the place of the host's editor component, which paints and edits the text.
   */
  private final JComponent myContentComponent = new JPanel();
  private final Disposable myDisposable = Disposer.newDisposable("editor");

  public EditorImpl(Project project, Document document, EditorKind kind) {
    myProject = project;
    myDocument = document;
    myKind = kind;
  }

  public Disposable getDisposable() {
    return myDisposable;
  }

  public void release() {
    Disposer.dispose(myDisposable);
  }

  @Override
  public EditorKind getEditorKind() {
    return myKind;
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  @Override
  public boolean isDisposed() {
    return Disposer.isDisposed(myDisposable);
  }

  @Override
  public Document getDocument() {
    return myDocument;
  }

  @Override
  public CaretModel getCaretModel() {
    return myCaretModel;
  }

  @Override
  public JComponent getContentComponent() {
    return myContentComponent;
  }
}
