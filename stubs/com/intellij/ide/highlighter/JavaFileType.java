// Stand-in for the IDE host's Java file type.
package com.intellij.ide.highlighter;

import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;

/**
 * A single shared Java file type with name JAVA and extension java.
 */
public final class JavaFileType extends LanguageFileType {
  public static final JavaFileType INSTANCE = new JavaFileType();

  private JavaFileType() {
    super(JavaLanguage.INSTANCE);
  }

  @Override
  public @NotNull String getName() {
    return "JAVA";
  }

  @Override
  public @NotNull String getDefaultExtension() {
    return "java";
  }
}
