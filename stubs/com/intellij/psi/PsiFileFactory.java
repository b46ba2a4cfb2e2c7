// Stand-in for the IDE host's file factory: makes a PSI file of a language from a text, through the
// parser definition registered for that language (or a language it is a kind of).
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.psi.impl.source.PsiPlainTextFileImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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
    return createFile(name, language, text, null);
  }

  /** A file of the language that stands in no file: its name is "dummy." and the language's id. */
  public @NotNull PsiFile createFileFromText(@NotNull Language language, @NotNull CharSequence text) {
    if (language == PlainTextLanguage.INSTANCE) {
      return new PsiPlainTextFileImpl(new FileViewProvider(PsiManager.getInstance(myProject), "dummy.txt", language, text, null));
    }
    return createFileFromText("dummy." + language.getID(), language, text);
  }

  /** A file of the given type; a plain-text file when the type has no language. */
  public @NotNull PsiFile createFileFromText(@NotNull String name, @NotNull FileType fileType, @NotNull CharSequence text) {
    return createFile(name, fileType, text, null);
  }

  /** A file of the type its name gives. */
  public @NotNull PsiFile createFileFromText(@NotNull String name, @NotNull CharSequence text) {
    return createFileFromText(name, FileTypeManager.getInstance().getFileTypeByFileName(name), text);
  }

  @NotNull PsiFile createFile(@NotNull String name, @NotNull FileType fileType, @NotNull CharSequence text, @Nullable VirtualFile file) {
    if (fileType instanceof LanguageFileType languageFileType) return createFile(name, languageFileType.getLanguage(), text, file);
    return new PsiPlainTextFileImpl(new FileViewProvider(PsiManager.getInstance(myProject), name, PlainTextLanguage.INSTANCE, text, file));
  }

  private @NotNull PsiFile createFile(@NotNull String name, @NotNull Language language, @NotNull CharSequence text, @Nullable VirtualFile file) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    if (definition == null && language instanceof com.intellij.sql.psi.SqlLanguage) {
      return new com.intellij.sql.psi.impl.SqlFileImpl(new FileViewProvider(PsiManager.getInstance(myProject), name, language, text, file));
    }
    if (definition == null) throw new IllegalArgumentException("No parser definition for " + language);
    return definition.createFile(new FileViewProvider(PsiManager.getInstance(myProject), name, language, text, file));
  }
}
