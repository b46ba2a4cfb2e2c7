// Stand-in for the IDE host's record helpers.
package com.intellij.psi.util;

import com.intellij.psi.PsiField;
import com.intellij.psi.PsiRecordComponent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JavaPsiRecordUtil {
  private JavaPsiRecordUtil() {
  }

  /** Whether the method is a constructor of a record whose parameters are the record's components, in order and type. */
  public static boolean isCanonicalConstructor(@NotNull com.intellij.psi.PsiMethod method) {
    com.intellij.psi.PsiClass record = method.getContainingClass();
    if (!method.isConstructor() || record == null || !record.isRecord()) return false;
    java.util.List<com.intellij.psi.PsiField> components = new java.util.ArrayList<>();
    for (com.intellij.psi.PsiField field : record.getFields()) {
      if (field instanceof PsiRecordComponent) components.add(field);
    }
    com.intellij.psi.PsiParameter[] parameters = method.getParameterList().getParameters();
    if (parameters.length != components.size()) return false;
    for (int i = 0; i < parameters.length; i++) {
      if (!parameters[i].getType().equals(components.get(i).getType())) return false;
    }
    return true;
  }

  /** The record component a field of a record stands for, else null. */
  public static @Nullable PsiRecordComponent getComponentForField(@NotNull PsiField field) {
    return field instanceof PsiRecordComponent component ? component : null;
  }
}
