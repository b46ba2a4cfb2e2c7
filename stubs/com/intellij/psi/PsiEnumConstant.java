// Stand-in for the IDE host's Java enum constant.
package com.intellij.psi;

public interface PsiEnumConstant extends PsiField {
}
