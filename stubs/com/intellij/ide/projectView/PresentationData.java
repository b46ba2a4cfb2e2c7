// Stand-in for the IDE host's presentation of a project view node: icon, texts, attributes, tooltip, location text.
package com.intellij.ide.projectView;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.List;

public class PresentationData {
  private Icon myIcon;
  private TextAttributesKey myAttributesKey;
  private String myTooltip;
  private final List<String> myTexts = new ArrayList<>();
  private String myLocationString;

  public Icon getIcon(boolean open) {
    return myIcon;
  }

  public Icon getIcon() {
    return myIcon;
  }

  public void setIcon(Icon icon) {
    myIcon = icon;
  }

  public TextAttributesKey getTextAttributesKey() {
    return myAttributesKey;
  }

  public void setAttributesKey(TextAttributesKey key) {
    myAttributesKey = key;
  }

  public String getTooltip() {
    return myTooltip;
  }

  public void setTooltip(String tooltip) {
    myTooltip = tooltip;
  }

  /**
   * The attributes argument is ignored and only the text is kept, unlike the IDE's
   * PresentationData, which keeps each text with its attributes as a colored fragment.
   */
  public void addText(String text, SimpleTextAttributes attributes) {
    myTexts.add(text);
  }

  public List<String> getTexts() {
    return List.copyOf(myTexts);
  }

  public String getLocationString() {
    return myLocationString;
  }

  public void setLocationString(String locationString) {
    myLocationString = locationString;
  }
}
