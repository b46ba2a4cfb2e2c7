package com.intellij.jsp.lang.jsp;

import com.intellij.lang.xml.XMLLanguage;

/**
 * The language of JSP pages in JSP syntax (.jsp, .jspf, .tag).
 */
public final class NewJspLanguage extends XMLLanguage {
  private static final NewJspLanguage INSTANCE = new NewJspLanguage();

  private NewJspLanguage() {
    super(XMLLanguage.INSTANCE, "JSP");
  }

  public static NewJspLanguage getInstance() {
    return INSTANCE;
  }
}
