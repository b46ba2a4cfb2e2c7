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

import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspFile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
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

  /**
   * The namespace argument is ignored in this stub, and the first attribute whose whole name
   * equals the given name is returned; the host's XmlTag instead matches the attribute by local
   * name within the given namespace.
   */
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
  public @NotNull String getNamespaceByPrefix(@NotNull String prefix) {
    for (Map.Entry<String, String> declaration : getNamespaceDeclarations().entrySet()) {
      if (declaration.getKey().equals(prefix)) return declaration.getValue();
    }
    return "";
  }

  @Override
  public @Nullable String getPrefixByNamespace(@NotNull String namespace) {
    for (Map.Entry<String, String> declaration : getNamespaceDeclarations().entrySet()) {
      if (declaration.getValue().equals(namespace)) return declaration.getKey();
    }
    return null;
  }

  /**
   * Prefix to namespace, the nearest declaration first: the xmlns attributes of this tag and its
   * ancestors, then the taglib directives (prefix, uri or "urn:jsptagdir:" + tagdir) of a JSP file.
   * The prefix "jsp" of a JSP page stands for the JSP namespace.
   */
  private Map<String, String> getNamespaceDeclarations() {
    Map<String, String> result = new LinkedHashMap<>();
    for (PsiElement run = this; run instanceof XmlTag tag; run = run.getParent()) {
      for (XmlAttribute attribute : tag.getAttributes()) {
        String name = attribute.getName();
        String value = attribute.getValue();
        if (value == null) continue;
        if (name.equals("xmlns")) result.putIfAbsent("", value);
        else if (name.startsWith("xmlns:")) result.putIfAbsent(name.substring("xmlns:".length()), value);
      }
    }
    if (getContainingFile() instanceof JspFile jspFile) {
      for (XmlTag taglib : jspFile.getDirectiveTags(JspDirectiveKind.TAGLIB, false)) {
        String prefix = taglib.getAttributeValue("prefix");
        String uri = taglib.getAttributeValue("uri");
        String tagdir = taglib.getAttributeValue("tagdir");
        if (prefix != null && (uri != null || tagdir != null)) result.putIfAbsent(prefix, uri != null ? uri : "urn:jsptagdir:" + tagdir);
      }
      result.putIfAbsent("jsp", "http://java.sun.com/JSP/Page");
    }
    return result;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof XmlElementVisitor xmlVisitor) xmlVisitor.visitXmlTag(this);
    else visitor.visitElement(this);
  }
}
