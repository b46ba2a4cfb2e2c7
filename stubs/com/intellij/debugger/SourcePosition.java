// Stand-in for the debugger's position in source: a file and a 0-based line.
package com.intellij.debugger;

import com.intellij.psi.PsiFile;

public abstract class SourcePosition {
  public abstract PsiFile getFile();

  public abstract int getLine();
}
