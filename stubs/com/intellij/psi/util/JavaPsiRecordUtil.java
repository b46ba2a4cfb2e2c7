// Stand-in for the IDE host's record helpers.
package com.intellij.psi.util;

import com.intellij.psi.PsiField;
import com.intellij.psi.PsiRecordComponent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JavaPsiRecordUtil {
  private JavaPsiRecordUtil() {
  }

  /** The record component a field of a record stands for, else null. */
  public static @Nullable PsiRecordComponent getComponentForField(@NotNull PsiField field) {
    return field instanceof PsiRecordComponent component ? component : null;
  }
}
