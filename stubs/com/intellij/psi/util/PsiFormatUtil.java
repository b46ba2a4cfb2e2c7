// Stand-in for the Java plug-in's formatting of PSI for messages. The stand-in writes a method as its
// return type, name and parameter types ("String action(int)"); the option bits are not read.
package com.intellij.psi.util;

import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiSubstitutor;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class PsiFormatUtil {
  private PsiFormatUtil() {
  }

  public static @NotNull String formatMethod(@NotNull PsiMethod method, @NotNull PsiSubstitutor substitutor, int options, int parameterOptions) {
    List<String> parameters = new ArrayList<>();
    for (PsiParameter parameter : method.getParameterList().getParameters()) parameters.add(parameter.getType().getPresentableText());
    String returnType = method.getReturnType() == null ? "" : method.getReturnType().getPresentableText() + " ";
    return returnType + method.getName() + "(" + String.join(", ", parameters) + ")";
  }
}
