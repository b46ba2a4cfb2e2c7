// Stand-in for the IDE host's entry to the XML element patterns.
package com.intellij.patterns;

public class XmlPatterns extends PlatformPatterns {
  public static XmlAttributeValuePattern xmlAttributeValue() {
    return new XmlAttributeValuePattern();
  }
}
