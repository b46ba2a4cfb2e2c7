// Stand-in for the Java plug-in's element (and token) types.
package com.intellij.psi.tree.java;

import com.intellij.lang.java.JavaLanguage;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class IJavaElementType extends IElementType {
  public IJavaElementType(@NotNull String debugName) {
    super(debugName, JavaLanguage.INSTANCE);
  }
}
