// Stand-in for the YAML plug-in's visitor of YAML elements.
package org.jetbrains.yaml.psi;

import com.intellij.psi.PsiElementVisitor;

public abstract class YamlPsiElementVisitor extends PsiElementVisitor {
  public void visitKeyValue(YAMLKeyValue keyValue) {
    visitElement(keyValue);
  }
}
