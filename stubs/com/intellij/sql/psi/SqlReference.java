// Stand-in for the SQL plug-in's reference to a database object: the element that names it.
package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;

public interface SqlReference {
  PsiElement getElement();
}
