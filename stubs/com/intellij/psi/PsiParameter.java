// Stand-in for the IDE host's Java method parameter.
package com.intellij.psi;

public interface PsiParameter extends PsiVariable {
}
