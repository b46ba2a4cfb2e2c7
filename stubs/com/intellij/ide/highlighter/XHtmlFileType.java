// Stand-in for the IDE host's XHTML file type.
package com.intellij.ide.highlighter;

import com.intellij.lang.Language;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;

public final class XHtmlFileType extends LanguageFileType {
  public static final XHtmlFileType INSTANCE = new XHtmlFileType();

  private XHtmlFileType() {
    // The IDE uses its XHTMLLanguage singleton, not this anonymous language.
    super(new Language(XMLLanguage.INSTANCE, "XHTML") {
    });
  }

  @Override
  public @NotNull String getName() {
    return "XHTML";
  }

  @Override
  public @NotNull String getDefaultExtension() {
    return "xhtml";
  }
}
