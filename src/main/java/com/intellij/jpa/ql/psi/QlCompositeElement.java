/*
 * Root PSI element interface that the clause, statement and expression base types here extend.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiElement;

public interface QlCompositeElement extends PsiElement {
}
