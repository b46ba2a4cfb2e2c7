// Stand-in for the IDE host's reference to a namespace prefix: resolves to where the prefix is
// declared, the value of a JSP taglib directive's prefix attribute or an xmlns:PREFIX attribute.
package com.intellij.psi.impl.source.xml;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.jsp.jspXml.JspDirective;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SchemaPrefixReference implements PsiReference {
  private final XmlElement myElement;
  private final TextRange myRange;
  private final String myName;

  /** TAG_NAME_REFERENCE: the reference of the tag name the prefix stands in, if any. */
  public SchemaPrefixReference(@NotNull XmlElement element, @NotNull TextRange range, @NotNull String name,
                               @Nullable PsiReference tagNameReference) {
    myElement = element;
    myRange = range;
    myName = name;
  }

  @Override
  public @NotNull PsiElement getElement() {
    return myElement;
  }

  @Override
  public @NotNull TextRange getRangeInElement() {
    return myRange;
  }

  public @NotNull String getNamespacePrefix() {
    return myName;
  }

  @Override
  public @Nullable PsiElement resolve() {
    if (myElement.getParent() instanceof XmlAttribute attribute && "prefix".equals(attribute.getName()) &&
        attribute.getParent() instanceof JspDirective) {
      return attribute.getValueElement();
    }
    for (PsiElement run = myElement; run != null; run = run.getParent()) {
      if (run instanceof XmlTag tag) {
        XmlAttribute declaration = tag.getAttribute("xmlns:" + myName);
        if (declaration != null) return declaration.getValueElement();
      }
    }
    return null;
  }
}
