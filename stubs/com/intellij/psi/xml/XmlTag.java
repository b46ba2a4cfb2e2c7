// Stand-in for the IDE host's XML tag: name, attributes and sub-tags.
package com.intellij.psi.xml;

import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface XmlTag extends XmlElement, PsiNamedElement {
  XmlTag[] EMPTY = new XmlTag[0];

  @Override
  @NotNull String getName();

  /** The name after the namespace prefix. */
  @NotNull String getLocalName();

  /** The prefix before ':' in the name, or "". */
  @NotNull String getNamespacePrefix();

  XmlAttribute @NotNull [] getAttributes();

  @Nullable XmlAttribute getAttribute(@NotNull String name, @Nullable String namespace);

  default @Nullable XmlAttribute getAttribute(@NotNull String name) {
    return getAttribute(name, null);
  }

  default @Nullable String getAttributeValue(@NotNull String name) {
    XmlAttribute attribute = getAttribute(name);
    return attribute == null ? null : attribute.getValue();
  }

  XmlTag @NotNull [] getSubTags();

  /** The namespace the prefix stands for here (declared by xmlns attributes or JSP taglib directives), or "". */
  @NotNull String getNamespaceByPrefix(@NotNull String prefix);

  /** The prefix the namespace is declared with here, or null. */
  @Nullable String getPrefixByNamespace(@NotNull String namespace);

  default @NotNull String getNamespace() {
    return getNamespaceByPrefix(getNamespacePrefix());
  }

  default @Nullable XmlTag getParentTag() {
    return getParent() instanceof XmlTag tag ? tag : null;
  }

  /** A copy of the tag, in a file of its own. */
  default @NotNull XmlTag copy() {
    com.intellij.psi.PsiFile file = com.intellij.psi.PsiFileFactory.getInstance(getProject())
      .createFileFromText("copy.xml", com.intellij.lang.xml.XMLLanguage.INSTANCE, getText());
    return java.util.Objects.requireNonNull(((XmlFile)file).getRootTag());
  }

  /** Takes the tag out of its parent. */
  default void delete() {
    com.intellij.psi.impl.source.tree.TreeElement node = (com.intellij.psi.impl.source.tree.TreeElement)getNode();
    if (node.getTreeParent() != null) node.getTreeParent().rawRemoveChild(node);
  }

  /** Adds the tag as this one's first sub-tag, or as its last (before the end tag). */
  default @NotNull XmlTag addSubTag(@NotNull XmlTag subTag, boolean first) {
    com.intellij.psi.impl.source.tree.CompositeElement node = (com.intellij.psi.impl.source.tree.CompositeElement)getNode();
    com.intellij.lang.ASTNode anchor;
    XmlTag[] subTags = getSubTags();
    if (first && subTags.length > 0) anchor = subTags[0].getNode();
    else anchor = node.findChildByType(XmlTokenType.XML_END_TAG_START);
    node.rawInsertBefore((com.intellij.psi.impl.source.tree.TreeElement)subTag.getNode(), (com.intellij.psi.impl.source.tree.TreeElement)anchor);
    return subTag;
  }

  default @Nullable XmlTag findFirstSubTag(@NotNull String name) {
    for (XmlTag tag : getSubTags()) {
      if (tag.getName().equals(name)) return tag;
    }
    return null;
  }
}
