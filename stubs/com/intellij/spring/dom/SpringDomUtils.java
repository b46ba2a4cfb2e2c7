// Stand-in for the Spring plug-in's XML helpers: a Spring XML file is an XML file whose root is the
// <beans> element of the Spring beans namespace.
package com.intellij.spring.dom;

import com.intellij.psi.xml.XmlFile;

public final class SpringDomUtils {
  private SpringDomUtils() {
  }

  public static boolean isSpringXml(XmlFile file) {
    String text = file.getText();
    return text != null && text.contains("http://www.springframework.org/schema/beans") && text.contains("<beans");
  }
}
