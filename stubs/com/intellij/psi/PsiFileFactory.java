// Stand-in for the IDE host's file factory: makes a PSI file of a language from a text, through the
// parser definition registered for that language (or a language it is a kind of).
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class PsiFileFactory {
  private static final Map<Project, PsiFileFactory> ourInstances = Collections.synchronizedMap(new WeakHashMap<>());
  private final Project myProject;

  private PsiFileFactory(Project project) {
    myProject = project;
  }

  public static @NotNull PsiFileFactory getInstance(@NotNull Project project) {
    return ourInstances.computeIfAbsent(project, p -> new PsiFileFactory(project));
  }

  public @NotNull PsiFile createFileFromText(@NotNull String name, @NotNull Language language, @NotNull CharSequence text) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    if (definition == null) throw new IllegalArgumentException("No parser definition for " + language);
    return definition.createFile(new FileViewProvider(PsiManager.getInstance(myProject), name, language, text));
  }
}
