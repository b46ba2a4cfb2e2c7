package com.intellij.jsp.lang.jspx;

import com.intellij.lang.xml.XMLLanguage;

/**
 * The language of JSP documents in XML syntax (.jspx, .tagx).
 */
public final class JspxLanguageImpl extends XMLLanguage {
  public static final JspxLanguageImpl INSTANCE = new JspxLanguageImpl();

  private JspxLanguageImpl() {
    super(XMLLanguage.INSTANCE, "JSPX");
  }
}
