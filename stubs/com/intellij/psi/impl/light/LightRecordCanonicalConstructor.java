// Stand-in for the IDE host's implicit canonical constructor of a record, whose parameters stand for
// the record's components. The stand-in's Java PSI makes none (it reads only written constructors).
package com.intellij.psi.impl.light;

import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiRecordComponent;
import org.jetbrains.annotations.NotNull;

public abstract class LightRecordCanonicalConstructor {
  public abstract static class LightRecordConstructorParameter implements PsiParameter {
    public abstract @NotNull PsiRecordComponent getRecordComponent();
  }
}
