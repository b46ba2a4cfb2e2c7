// Stand-in for the IDE host's combo box with an editor over a document: an editable Swing combo box
// whose text is the document's; what the user types or selects goes into the document.
package com.intellij.ui;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class EditorComboBox extends ComboBox<String> {
  private final Document myDocument;

  public EditorComboBox(Document document, Project project, FileType fileType) {
    myDocument = document;
    setEditable(true);
    JTextField field = (JTextField)getEditor().getEditorComponent();
    field.setText(document.getText());
    field.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void insertUpdate(DocumentEvent e) {
        myDocument.setText(field.getText());
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
        myDocument.setText(field.getText());
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
        myDocument.setText(field.getText());
      }
    });
  }

  public String getText() {
    return myDocument.getText();
  }

  public void setText(String text) {
    getEditor().setItem(text);
    myDocument.setText(text == null ? "" : text);
  }
}
