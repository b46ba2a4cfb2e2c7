// Stand-in for the IDE host's line and column in an editor.
package com.intellij.openapi.editor;

public final class LogicalPosition {
  public final int line;
  public final int column;

  public LogicalPosition(int line, int column) {
    this.line = line;
    this.column = column;
  }

  @Override
  public String toString() {
    return "(" + line + "," + column + ")";
  }
}
