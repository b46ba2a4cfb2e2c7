// Stand-in for the IDE host's text field with a browse button: the field in the middle, the button at its right;
// the south stays free for a comment under the field. A browse listener added is run by the button.
package com.intellij.openapi.ui;

import com.intellij.openapi.Disposable;
import com.intellij.ui.components.JBTextField;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.awt.BorderLayout;

public class TextFieldWithBrowseButton extends JPanel implements Disposable {
  private final JBTextField myTextField = new JBTextField();
  private final JButton myButton = new JButton();

  public TextFieldWithBrowseButton() {
    super(new BorderLayout());
    add(myTextField, BorderLayout.CENTER);
    add(myButton, BorderLayout.EAST);
  }

  public JTextField getTextField() {
    return myTextField;
  }

  public String getText() {
    return myTextField.getText();
  }

  public void setText(String text) {
    myTextField.setText(text);
  }

  public Icon getButtonIcon() {
    return myButton.getIcon();
  }

  public void setButtonIcon(Icon icon) {
    myButton.setIcon(icon);
  }

  public void addBrowseFolderListener(TextBrowseFolderListener listener) {
    listener.setOwnerComponent(this);
    myButton.addActionListener(listener);
  }

  @Override
  public void dispose() {
  }
}
