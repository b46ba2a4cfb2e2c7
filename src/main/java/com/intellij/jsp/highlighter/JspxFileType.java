/*
 * Singleton file type for JSP files in XML syntax, tied to the JSPX language. It is identified by
 * the name "JSPX", and new files default to the "jspx" extension.
 */
package com.intellij.jsp.highlighter;

import com.intellij.jsp.lang.jspx.JspxLanguageImpl;
import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The file type of JSP documents and tag files in XML syntax.
 */
public final class JspxFileType extends LanguageFileType {
  public static final JspxFileType INSTANCE = new JspxFileType();

  /**
   * Private, so INSTANCE is the only instance of this type.
   */
  private JspxFileType() {
    super(JspxLanguageImpl.INSTANCE);
  }

  @Override
  @NonNls
  public @NotNull String getName() {
    return "JSPX";
  }

  @Override
  public @NotNull String getDefaultExtension() {
    return "jspx";
  }
}
