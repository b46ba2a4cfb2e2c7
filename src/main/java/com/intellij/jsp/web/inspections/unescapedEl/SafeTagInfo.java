/*
 * Describes a tag attribute by namespace, tag name and attribute name, plus a fix flag, and tests
 * XML attributes against that description. matchAttribute treats an empty tag or attribute name as
 * a wildcard, but the namespace has to match exactly in every case. equals and hashCode both cover
 * all four fields, so instances behave consistently as set or map keys.
 */
package com.intellij.jsp.web.inspections.unescapedEl;

import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;

import java.util.Objects;

public class SafeTagInfo {
  public String namespace;
  public String tagName;
  public String attributeName;
  /**
   * Included in equality and hashing, so two entries that differ only in this flag are distinct.
   */
  public boolean fix;

  public SafeTagInfo() {
  }

  public SafeTagInfo(String namespace, String tagName, String attributeName, boolean hasFix) {
    this.namespace = namespace;
    this.tagName = tagName;
    this.attributeName = attributeName;
    this.fix = hasFix;
  }

  public SafeTagInfo(String namespace, String tagName, String attributeName) {
    this(namespace, tagName, attributeName, false);
  }

  /**
   * Example: with tagName "" and attributeName "value", any value attribute on a tag in the given
   * namespace matches. attributeName is dereferenced first and tagName after it, so both must be
   * set before matching.
   */
  public boolean matchAttribute(XmlAttribute attribute) {
    if (attributeName.isEmpty() || attribute.getLocalName().equals(attributeName)) {
      final XmlTag tag = attribute.getParent();
      if (tagName.isEmpty() || tag.getLocalName().equals(tagName)) {
        // The tag's namespace is the receiver here, so a null namespace field makes this return
        // false instead of throwing.
        return tag.getNamespace().equals(namespace);
      }
    }
    return false;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    SafeTagInfo info = (SafeTagInfo)o;

    if (fix != info.fix) return false;
    if (!Objects.equals(attributeName, info.attributeName)) return false;
    if (!Objects.equals(namespace, info.namespace)) return false;
    if (!Objects.equals(tagName, info.tagName)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    return Objects.hash(namespace, tagName, attributeName, fix);
  }
}
