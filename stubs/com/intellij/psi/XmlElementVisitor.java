// Stand-in for the IDE host's XML visitor: a visit method per XML element kind, each ending in visitElement.
package com.intellij.psi;

import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;

public class XmlElementVisitor extends PsiElementVisitor {
  public void visitXmlFile(@NotNull XmlFile file) {
    visitFile(file);
  }

  public void visitXmlTag(@NotNull XmlTag tag) {
    visitElement(tag);
  }

  public void visitXmlAttribute(@NotNull XmlAttribute attribute) {
    visitElement(attribute);
  }

  public void visitXmlAttributeValue(@NotNull XmlAttributeValue value) {
    visitElement(value);
  }
}
