// Stand-in for the IDE host's per-language parser definitions: those plugin.xml registers under
// "com.intellij.lang.parserDefinition", found by the language of their file element type. A language
// with none of its own uses its base language's.
package com.intellij.lang;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.extensions.ExtensionPoint;
import org.jetbrains.annotations.Nullable;

public final class LanguageParserDefinitions {
  public static final LanguageParserDefinitions INSTANCE = new LanguageParserDefinitions();
  private static final String EP_NAME = "com.intellij.lang.parserDefinition";

  private LanguageParserDefinitions() {
  }

  public @Nullable ParserDefinition forLanguage(@Nullable Language language) {
    if (ApplicationManager.getApplication() == null) return null;
    ExtensionPoint<ParserDefinition> point = ApplicationManager.getApplication().getExtensionArea().getExtensionPointIfRegistered(EP_NAME);
    if (point == null) return null;
    for (Language run = language; run != null; run = run.getBaseLanguage()) {
      for (ParserDefinition definition : point.getExtensionList()) {
        if (definition.getFileNodeType().getLanguage() == run) return definition;
      }
    }
    return null;
  }
}
