// Stand-in for the IDE host's text shown in an empty component, with optional clickable parts.
package com.intellij.util.ui;

import com.intellij.ui.SimpleTextAttributes;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

public class StatusText {
  private String myText = "";
  private final List<String> mySecondary = new ArrayList<>();

  public StatusText setText(String text) {
    myText = text;
    mySecondary.clear();
    return this;
  }

  public String getText() {
    return myText;
  }

  public StatusText appendSecondaryText(String text, SimpleTextAttributes attributes, ActionListener listener) {
    mySecondary.add(text);
    return this;
  }

  public List<String> getSecondaryTexts() {
    return List.copyOf(mySecondary);
  }
}
