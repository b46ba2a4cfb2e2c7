// Stand-in for the IDE host's XML language: the base of the XML-family languages (JSP, JSPX, XHTML).
package com.intellij.lang.xml;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class XMLLanguage extends Language {
  public static final XMLLanguage INSTANCE = new XMLLanguage(null, "XML");

  protected XMLLanguage(@Nullable Language baseLanguage, @NotNull String id) {
    super(baseLanguage, id);
  }
}
