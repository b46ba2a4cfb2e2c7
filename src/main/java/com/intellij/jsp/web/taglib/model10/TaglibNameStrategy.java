/*
 * Maps DOM property names to XML element names by lowercasing them with the default locale, and
 * never splits element names into words.
 */
package com.intellij.jsp.web.taglib.model10;

import com.intellij.util.xml.DomNameStrategy;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class TaglibNameStrategy extends DomNameStrategy {
  @NotNull
  @Override
  public String convertName(@NotNull String propertyName) {
    return propertyName.toLowerCase(Locale.getDefault());
  }

  @Override
  public String splitIntoWords(final String xmlElementName) {
    return xmlElementName;
  }
}
