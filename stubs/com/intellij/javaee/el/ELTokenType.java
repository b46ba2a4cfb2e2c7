// Stand-in for the EL plug-in's token types. The stand-in's JSP parser keeps an EL expression as one
// token, so no identifier token is made.
package com.intellij.javaee.el;

import com.intellij.javaee.el.impl.ELLanguage;
import com.intellij.psi.tree.IElementType;

public interface ELTokenType {
  IElementType EL_IDENTIFIER = new IElementType("EL_IDENTIFIER", ELLanguage.INSTANCE);
}
