// Stand-in for the IDE host's XML tag: its name is its first name token; attributes and sub-tags are its children.
package com.intellij.psi.impl.source.xml;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.XmlElementVisitor;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTokenType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class XmlTagImpl extends XmlElementImpl implements XmlTag {
  public XmlTagImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull String getName() {
    ASTNode name = getNode().findChildByType(XmlTokenType.XML_NAME);
    return name == null ? "" : name.getText();
  }

  @Override
  public @NotNull String getLocalName() {
    String name = getName();
    return name.substring(name.indexOf(':') + 1);
  }

  @Override
  public @NotNull String getNamespacePrefix() {
    String name = getName();
    int colon = name.indexOf(':');
    return colon < 0 ? "" : name.substring(0, colon);
  }

  @Override
  public XmlAttribute @NotNull [] getAttributes() {
    List<XmlAttribute> attributes = new ArrayList<>();
    for (PsiElement child : getChildren()) {
      if (child instanceof XmlAttribute attribute) attributes.add(attribute);
    }
    return attributes.toArray(new XmlAttribute[0]);
  }

  @Override
  public @Nullable XmlAttribute getAttribute(@NotNull String name, @Nullable String namespace) {
    for (XmlAttribute attribute : getAttributes()) {
      if (attribute.getName().equals(name)) return attribute;
    }
    return null;
  }

  @Override
  public XmlTag @NotNull [] getSubTags() {
    List<XmlTag> tags = new ArrayList<>();
    for (PsiElement child : getChildren()) {
      if (child instanceof XmlTag tag) tags.add(tag);
    }
    return tags.toArray(XmlTag.EMPTY);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof XmlElementVisitor xmlVisitor) xmlVisitor.visitXmlTag(this);
    else visitor.visitElement(this);
  }
}
