// Stand-in for the IDE host's documentation providers by language. The XML plug-in's documentation
// (from schemas) is absent from this host, so a language's provider documents nothing.
package com.intellij.lang;

import com.intellij.lang.documentation.DocumentationProvider;
import org.jetbrains.annotations.NotNull;

public final class LanguageDocumentation {
  public static final LanguageDocumentation INSTANCE = new LanguageDocumentation();
  private static final DocumentationProvider NONE = new DocumentationProvider() {
  };

  private LanguageDocumentation() {
  }

  public @NotNull DocumentationProvider forLanguage(@NotNull Language language) {
    return NONE;
  }
}
