// Stand-in for the IDE host's pattern of XML attribute values.
package com.intellij.patterns;

import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;

import java.util.Arrays;

public class XmlAttributeValuePattern extends PsiElementPattern<XmlAttributeValue, XmlAttributeValuePattern> {
  XmlAttributeValuePattern() {
    super(XmlAttributeValue.class);
  }

  /** The value of an attribute of one of the local names. */
  public XmlAttributeValuePattern withLocalName(String... names) {
    return with(value -> value.getParent() instanceof XmlAttribute attribute && Arrays.asList(names).contains(attribute.getLocalName()));
  }
}
