// Stand-in for the IDE host's component of a Java record.
package com.intellij.psi;

public interface PsiRecordComponent extends PsiVariable, PsiMember {
}
