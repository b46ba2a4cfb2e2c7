// Stand-in for the EL plug-in's token types: the identifier, the leaf of a name in an EL expression.
package com.intellij.javaee.el;

import com.intellij.javaee.el.impl.ELLanguage;
import com.intellij.psi.tree.IElementType;

public interface ELTokenType {
  IElementType EL_IDENTIFIER = new IElementType("EL_IDENTIFIER", ELLanguage.INSTANCE);
}
