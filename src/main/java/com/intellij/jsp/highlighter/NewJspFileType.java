package com.intellij.jsp.highlighter;

import com.intellij.jsp.lang.jsp.NewJspLanguage;
import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The file type of JSP pages, fragments and tag files in JSP syntax.
 */
public final class NewJspFileType extends LanguageFileType {
  public static final NewJspFileType INSTANCE = new NewJspFileType();

  private NewJspFileType() {
    super(NewJspLanguage.getInstance());
  }

  @Override
  @NonNls
  public @NotNull String getName() {
    return "JSP";
  }

  @Override
  public @NotNull String getDefaultExtension() {
    return "jsp";
  }
}
