package com.intellij.jsp.impl;

import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlElementDescriptor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The {@code <taglib>} tag of a TLD (or its document): the namespace the TLD describes; its name is the short
 * name, its elements the {@code <tag>} and {@code <tag-file>} declarations.
 */
public class TldDescriptorImpl extends TldMetaData implements TldDescriptor {
  public TldDescriptorImpl() {
    super("short-name");
  }

  /** The descriptor of the tag or tag file declared under the tag's local name. */
  @Override
  public @Nullable XmlElementDescriptor getElementDescriptor(@NotNull XmlTag tag) {
    if (myTag == null) return null;
    for (XmlTag declaration : myTag.getSubTags()) {
      if (!declaration.getLocalName().equals("tag") && !declaration.getLocalName().equals("tag-file")) continue;
      XmlTag name = declaration.findFirstSubTag("name");
      if (name != null && name.getValue().getTrimmedText().equals(tag.getLocalName()) &&
          declaration.getMetaData() instanceof XmlElementDescriptor descriptor) {
        return descriptor;
      }
    }
    return null;
  }

  @Override
  public @Nullable FunctionDescriptor getFunctionDescriptor(@NotNull String name) {
    if (myTag == null) return null;
    for (XmlTag declaration : myTag.getSubTags()) {
      if (declaration.getLocalName().equals("function") && declaration.getMetaData() instanceof FunctionDescriptor function &&
          name.equals(function.getName())) {
        return function;
      }
    }
    return null;
  }
}
