// Stand-in for the IDE host's XML tag helpers.
package com.intellij.xml.util;

import com.intellij.lang.ASTNode;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlToken;
import com.intellij.psi.xml.XmlTokenType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class XmlTagUtil {
  private XmlTagUtil() {
  }

  /** The name token of the tag's start tag. */
  public static @Nullable XmlToken getStartTagNameElement(@NotNull XmlTag tag) {
    ASTNode name = tag.getNode().findChildByType(XmlTokenType.XML_NAME);
    return name == null ? null : (XmlToken)name.getPsi();
  }
}
