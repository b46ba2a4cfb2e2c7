// Stand-in for the IDE host's XML token: a leaf of the XML tree.
package com.intellij.psi.impl.source.xml;

import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlToken;
import org.jetbrains.annotations.NotNull;

public final class XmlTokenImpl extends LeafPsiElement implements XmlToken {
  public XmlTokenImpl(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type, text);
  }

  @Override
  public @NotNull IElementType getTokenType() {
    return getElementType();
  }

  @Override
  public String toString() {
    return "XmlToken:" + getElementType();
  }
}
