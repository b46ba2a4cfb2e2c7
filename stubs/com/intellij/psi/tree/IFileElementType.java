// Stand-in for the IDE host's file element type: the type of the root node of a file's tree.
package com.intellij.psi.tree;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;

public class IFileElementType extends IElementType {
  public IFileElementType(@NotNull Language language) {
    this("FILE", language);
  }

  public IFileElementType(@NotNull String debugName, @NotNull Language language) {
    super(debugName, language);
  }
}
