// Stand-in for the EL plug-in's language.
package com.intellij.javaee.el.impl;

import com.intellij.lang.Language;

public final class ELLanguage extends Language {
  public static final ELLanguage INSTANCE = new ELLanguage();

  private ELLanguage() {
    super("EL");
  }
}
