// Stand-in for the IDE host's meta language of the languages UAST knows (here Java).
package com.intellij.uast;

import com.intellij.lang.Language;
import com.intellij.lang.java.JavaLanguage;
import org.jetbrains.annotations.NotNull;

public final class UastMetaLanguage {
  public static final UastMetaLanguage INSTANCE = new UastMetaLanguage();

  private UastMetaLanguage() {
  }

  public boolean matchesLanguage(@NotNull Language language) {
    return language == JavaLanguage.INSTANCE;
  }
}
