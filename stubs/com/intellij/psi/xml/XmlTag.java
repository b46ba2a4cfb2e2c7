// Stand-in for the IDE host's XML tag: name, attributes and sub-tags.
package com.intellij.psi.xml;

import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.meta.PsiMetaData;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface XmlTag extends XmlElement, PsiNamedElement, XmlTagChild {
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

  default @NotNull XmlTagValue getValue() {
    return new XmlTagValue(this);
  }

  /** The references the host's providers give the tag. */
  default PsiReference @NotNull [] getReferences() {
    return com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry.getReferencesFromProviders(this);
  }

  /** The metadata the "metaDataContributor" extensions register for the tag, or null. */
  default @Nullable PsiMetaData getMetaData() {
    return com.intellij.psi.meta.MetaDataRegistrar.getMetaData(this);
  }

  /** The tag's descriptor: the schema of its namespace (from the "xml.schemaProvider" extensions) asked for it. */
  default com.intellij.xml.@Nullable XmlElementDescriptor getDescriptor() {
    com.intellij.xml.XmlNSDescriptor descriptor = getNSDescriptor(getNamespace(), false);
    return descriptor == null ? null : descriptor.getElementDescriptor(this);
  }

  /** Whether the tag is written without content and end tag ("<x/>"). */
  default boolean isEmpty() {
    return getNode().findChildByType(XmlTokenType.XML_EMPTY_ELEMENT_END) != null;
  }

  /** The descriptor of the namespace here: the schema of the namespace (from the "xml.schemaProvider" extensions), its document's. */
  default com.intellij.xml.@Nullable XmlNSDescriptor getNSDescriptor(@NotNull String namespace, boolean strict) {
    PsiFile file = getContainingFile();
    if (namespace.isEmpty() || file == null) return null;
    com.intellij.openapi.module.Module module = com.intellij.openapi.module.ModuleUtilCore.findModuleForPsiElement(this);
    for (com.intellij.xml.XmlSchemaProvider provider
      : com.intellij.openapi.extensions.ExtensionPointName.<com.intellij.xml.XmlSchemaProvider>create("com.intellij.xml.schemaProvider").getExtensionList()) {
      XmlFile schema = provider.getSchema(namespace, module, file);
      XmlDocument document = schema == null ? null : schema.getDocument();
      if (document != null && document.getMetaData() instanceof com.intellij.xml.XmlNSDescriptor descriptor) return descriptor;
    }
    return null;
  }

  /** Would set the attribute's value; the stand-in's PSI is read-only. */
  default @Nullable XmlAttribute setAttribute(@NotNull String name, @Nullable String value) {
    throw new com.intellij.util.IncorrectOperationException("The stand-in's PSI is read-only");
  }
}
