// Stand-in for the EL plug-in's element types: the holder of an EL expression in a JSP page.
package com.intellij.javaee.el;

import com.intellij.psi.impl.source.xml.XmlParsing;
import com.intellij.psi.tree.IElementType;

public interface ELElementType {
  IElementType EL_HOLDER = XmlParsing.EL_HOLDER;
}
