package com.intellij.jsp.psi;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlElementType;

/** The element types of the JSP tree. */
public final class BaseJspElementType {
  /** The template text of a JSP page, between its tags and scripting elements. */
  public static final IElementType JSP_XML_TEXT = XmlElementType.XML_TEXT;

  private BaseJspElementType() {
  }
}
