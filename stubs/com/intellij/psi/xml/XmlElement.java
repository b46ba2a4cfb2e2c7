// Stand-in for the IDE host's XML PSI element: the common type of the XML tree's elements.
package com.intellij.psi.xml;

import com.intellij.psi.PsiElement;

public interface XmlElement extends PsiElement {
}
