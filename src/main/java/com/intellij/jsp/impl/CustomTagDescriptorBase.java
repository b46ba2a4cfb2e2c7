package com.intellij.jsp.impl;

import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlElementDescriptor;

import java.util.Locale;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A custom tag of a tag library (a {@code <tag>} or {@code <tag-file>} of its TLD): what its
 * {@code <body-content>} allows in its body.
 */
public abstract class CustomTagDescriptorBase extends TldMetaData implements XmlElementDescriptor {
  /** Template text, EL and tags, but no scripting elements. */
  public static final int CONTENT_TYPE_SCRIPTLESS = 101;

  CustomTagDescriptorBase(@NonNls String nameTag) {
    super(nameTag);
  }

  /** empty, scriptless, JSP (anything) or tagdependent (text the tag reads itself); a tag without one takes the default. */
  @Override
  public int getContentType() {
    String bodyContent = getSubTagValue("body-content");
    return switch ((bodyContent == null ? getDefaultBodyContent() : bodyContent).toLowerCase(Locale.ROOT)) {
      case "empty" -> CONTENT_TYPE_EMPTY;
      case "scriptless" -> CONTENT_TYPE_SCRIPTLESS;
      case "tagdependent" -> CONTENT_TYPE_MIXED;
      case "jsp" -> CONTENT_TYPE_ANY;
      default -> CONTENT_TYPE_UNKNOWN;
    };
  }

  /** The {@code <attribute>} of the tag's declaration with the attribute's name. */
  @Override
  public @Nullable XmlAttributeDescriptor getAttributeDescriptor(@NotNull XmlAttribute attribute) {
    for (XmlTag declaration : myTag.getSubTags()) {
      if (!declaration.getLocalName().equals("attribute")) continue;
      XmlTag name = declaration.findFirstSubTag("name");
      if (name != null && name.getValue().getTrimmedText().equals(attribute.getName()) &&
          declaration.getMetaData() instanceof XmlAttributeDescriptor descriptor) {
        return descriptor;
      }
    }
    return null;
  }

  /** The body content of a tag whose declaration gives none. */
  protected abstract @Nullable String getDefaultBodyContent();
}
