package com.intellij.jpa.ql.psi;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A node type of the query languages; QlTypes.Factory makes its PSI.
 */
public class QlCompositeElementType extends IElementType {
  public QlCompositeElementType(@NonNls @NotNull String debugName) {
    super(debugName, JpqlLanguage.JPQL);
  }
}
