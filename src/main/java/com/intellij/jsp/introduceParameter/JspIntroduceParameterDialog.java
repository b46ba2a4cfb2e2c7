package com.intellij.jsp.introduceParameter;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.psi.jsp.JspFile;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

/**
 * Asks the name of the tag-file parameter to introduce for the selected text (the parameter's value); OK
 * runs the processor the handler makes.
 */
public class JspIntroduceParameterDialog extends DialogWrapper {
  private final JspFile myTagFile;
  private final Editor myEditor;
  private final String myValue;
  private final JspIntroduceParameterHandler myHandler;
  private final JTextField myNameField = new JTextField(20);

  public JspIntroduceParameterDialog(@NotNull JspFile tagFile, @NotNull Editor editor, @NotNull String value,
                                     @NotNull JspIntroduceParameterHandler handler) {
    super(tagFile.getProject());
    myTagFile = tagFile;
    myEditor = editor;
    myValue = value;
    myHandler = handler;
    myNameField.setText(suggestName(value));
    setTitle(handler.getDialogTitle());
    init();
  }

  /** The letters and digits of the value, starting lower case; "param" when it has none. */
  private static String suggestName(String value) {
    StringBuilder name = new StringBuilder();
    for (char c : value.toCharArray()) {
      if (Character.isLetterOrDigit(c) && (name.length() > 0 || Character.isLetter(c))) name.append(name.length() == 0 ? Character.toLowerCase(c) : c);
    }
    return name.length() == 0 ? "param" : name.toString();
  }

  @Override
  protected JComponent createCenterPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    panel.add(new JLabel("Name: "));
    panel.add(myNameField);
    return panel;
  }

  @Override
  protected void doOKAction() {
    super.doOKAction();
    doAction();
  }

  /** Introduces the parameter under the name given. */
  public void doAction() {
    myHandler.createIntroduceParameterProcessor(myTagFile, myEditor, myNameField.getText().trim(), myValue).run();
  }
}
