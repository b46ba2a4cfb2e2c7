/*
 * Reads the url attribute of an import tag, either as the raw string or resolved through JspUtil
 * to the file it points to.
 */
package com.intellij.jsp.util;

import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JstlUtil {

  /**
   * Both methods read this one attribute, so the path returned as text and the path resolved to a
   * file always match.
   */
  @NonNls private static final String URL_ATTRIBUTE = "url";

  @Nullable
  public static PsiFile resolveImportTag(@NotNull XmlTag tag) {
    return JspUtil.resolvePsiFileReferenceInAttribute(tag, URL_ATTRIBUTE);
  }

  @Nullable
  public static String getImportFilePath(@NotNull XmlTag tag) {
    return tag.getAttributeValue(URL_ATTRIBUTE);
  }
}
