// Stand-in for the IDE host's presentation of a completion item: the text shown.
package com.intellij.codeInsight.lookup;

public class LookupElementPresentation {
  private String myItemText;

  public String getItemText() {
    return myItemText;
  }

  public void setItemText(String itemText) {
    myItemText = itemText;
  }
}
