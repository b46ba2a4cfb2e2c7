/*
 * Registers the .jpql file type, whose files are read as plain JPQL.
 */
package com.intellij.jpa.ql;

import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;

/**
 * Files of JPA queries (*.jpql).
 */
public final class QlFileType extends LanguageFileType {
  public static final QlFileType INSTANCE = new QlFileType();

  /**
   * Private, so INSTANCE is the only one; JpqlLanguage hands it out as its file type.
   */
  private QlFileType() {
    super(JpqlLanguage.JPQL);
  }

  @Override
  public @NotNull String getName() {
    return "JPQL";
  }

  @Override
  public @NotNull String getDefaultExtension() {
    return "jpql";
  }
}
