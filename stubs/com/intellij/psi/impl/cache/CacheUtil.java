// Stand-in for the IDE host's index helpers: which token types are comments (here the XML and JSP ones).
package com.intellij.psi.impl.cache;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlTokenType;

public final class CacheUtil {
  private CacheUtil() {
  }

  public static boolean isInComments(IElementType tokenType) {
    return tokenType == XmlTokenType.XML_COMMENT_CHARACTERS || tokenType == XmlTokenType.JSP_COMMENT;
  }
}
