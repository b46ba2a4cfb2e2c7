// Stand-in for the YAML plug-in's PSI: any element of a YAML file.
package org.jetbrains.yaml.psi;

import com.intellij.psi.PsiElement;

public interface YAMLPsiElement extends PsiElement {
}
