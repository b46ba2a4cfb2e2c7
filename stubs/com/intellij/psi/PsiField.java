// Stand-in for the IDE host's Java field.
package com.intellij.psi;

public interface PsiField extends PsiVariable, PsiMember {
}
