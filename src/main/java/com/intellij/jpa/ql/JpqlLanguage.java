package com.intellij.jpa.ql;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The JPA query language and its dialects. HQL and EQL are kinds of JPQL, so they share its parser;
 * the parser asks for the dialect of the file it reads (see QlParserUtil.isQlDialect). Dialects are
 * compared by identity.
 */
public class JpqlLanguage extends Language {
  public static final JpqlLanguage JPQL = new JpqlLanguage("JPQL");
  public static final JpqlLanguage HQL = new JpqlLanguage(JPQL, "HQL");
  public static final JpqlLanguage EQL = new JpqlLanguage(JPQL, "EQL");

  protected JpqlLanguage(@NonNls @NotNull String id) {
    super(id);
  }

  protected JpqlLanguage(@NotNull Language baseLanguage, @NonNls @NotNull String id) {
    super(baseLanguage, id);
  }

  @Override
  public @Nullable LanguageFileType getAssociatedFileType() {
    return QlFileType.INSTANCE;
  }
}
