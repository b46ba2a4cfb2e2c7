// Stand-in for the IDE host's settings of an editor.
package com.intellij.openapi.editor;

public class EditorSettings {
  /**
   * Each setting is a plain field with a fixed starting value, while the host's settings fall back
   * to the global editor options until set.
   */
  private boolean myFoldingOutlineShown = true;
  private boolean myAutoCodeFoldingEnabled = true;
  private boolean myLineMarkerAreaShown = true;
  private boolean myGutterIconsShown = true;
  private int myAdditionalColumnsCount = 3;
  private int myAdditionalLinesCount = 5;
  private boolean myLeadingWhitespaceShown;

  public boolean isFoldingOutlineShown() { return myFoldingOutlineShown; }

  public void setFoldingOutlineShown(boolean value) { myFoldingOutlineShown = value; }

  public boolean isAutoCodeFoldingEnabled() { return myAutoCodeFoldingEnabled; }

  public void setAutoCodeFoldingEnabled(boolean value) { myAutoCodeFoldingEnabled = value; }

  public boolean isLineMarkerAreaShown() { return myLineMarkerAreaShown; }

  public void setLineMarkerAreaShown(boolean value) { myLineMarkerAreaShown = value; }

  public boolean isGutterIconsShown() { return myGutterIconsShown; }

  public void setGutterIconsShown(boolean value) { myGutterIconsShown = value; }

  public int getAdditionalColumnsCount() { return myAdditionalColumnsCount; }

  public void setAdditionalColumnsCount(int value) { myAdditionalColumnsCount = value; }

  public int getAdditionalLinesCount() { return myAdditionalLinesCount; }

  public void setAdditionalLinesCount(int value) { myAdditionalLinesCount = value; }

  public boolean isLeadingWhitespaceShown() { return myLeadingWhitespaceShown; }

  public void setLeadingWhitespaceShown(boolean value) { myLeadingWhitespaceShown = value; }
}
