// Stand-in for the XML plug-in's DOM name strategy: how a DOM property name becomes an XML element name.
package com.intellij.util.xml;

import org.jetbrains.annotations.NotNull;

public abstract class DomNameStrategy {
  public abstract @NotNull String convertName(@NotNull String propertyName);

  /** The words of the element name, for presentation. */
  public abstract String splitIntoWords(String xmlElementName);
}
