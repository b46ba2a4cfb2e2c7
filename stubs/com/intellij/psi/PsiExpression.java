// Stand-in for the IDE host's Java expression.
package com.intellij.psi;

public interface PsiExpression extends PsiAnnotationMemberValue {
}
