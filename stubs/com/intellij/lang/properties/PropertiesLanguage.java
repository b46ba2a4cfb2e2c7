// Stand-in for the properties plug-in's language.
package com.intellij.lang.properties;

import com.intellij.lang.Language;

public final class PropertiesLanguage extends Language {
  public static final PropertiesLanguage INSTANCE = new PropertiesLanguage();

  private PropertiesLanguage() {
    super("Properties");
  }
}
