// Stand-in for the IDE host's XML text: the character data between tags.
package com.intellij.psi.xml;

public interface XmlText extends XmlElement, XmlTagChild {

  /** The text (entities are not decoded here). */
  default String getValue() {
    return getText();
  }
}
