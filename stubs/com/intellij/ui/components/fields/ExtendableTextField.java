// Stand-in for the IDE host's text field with extensions; the extensions are kept (clicking one runs its action).
package com.intellij.ui.components.fields;

import com.intellij.ui.components.JBTextField;

import java.util.ArrayList;
import java.util.List;

public class ExtendableTextField extends JBTextField implements ExtendableTextComponent {
  private final List<Extension> myExtensions = new ArrayList<>();

  @Override
  public void addExtension(Extension extension) {
    myExtensions.add(extension);
  }

  public List<Extension> getExtensions() {
    return myExtensions;
  }
}
