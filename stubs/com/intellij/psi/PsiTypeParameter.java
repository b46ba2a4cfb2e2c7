// Stand-in for the IDE host's type parameter of a class.
package com.intellij.psi;

public interface PsiTypeParameter extends PsiClass {
}
