// Stand-in for the IDE host's Java literal element.
package com.intellij.psi;

public interface PsiLiteral extends PsiLiteralValue {
}
