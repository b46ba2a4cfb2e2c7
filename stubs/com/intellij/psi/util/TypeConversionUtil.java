// Stand-in for the IDE host's type conversion helpers.
package com.intellij.psi.util;

import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypes;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiSubstitutor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TypeConversionUtil {
  private TypeConversionUtil() {
  }

  /**
   * The substitutor of superClass's type parameters as seen from derivedClass with its own substitutor
   * (through the type arguments of the super types between them); null when derivedClass does not extend superClass.
   */
  public static @Nullable PsiSubstitutor getClassSubstitutor(@NotNull PsiClass superClass, @NotNull PsiClass derivedClass,
                                                             @NotNull PsiSubstitutor derivedSubstitutor) {
    return InheritanceUtil.isInheritorOrSelf(derivedClass, superClass, true) ? getSuperClassSubstitutor(superClass, derivedClass, derivedSubstitutor) : null;
  }

  /**
   * The substitutor of superClass's type parameters as derivedClass (with derivedSubstitutor for its own) puts them
   * through the type arguments of the super types between them; empty when derivedClass does not extend superClass.
   */
  public static @NotNull PsiSubstitutor getSuperClassSubstitutor(@NotNull PsiClass superClass, @NotNull PsiClass derivedClass,
                                                                @NotNull PsiSubstitutor derivedSubstitutor) {
    return superClassSubstitutor(superClass, derivedClass, derivedSubstitutor, new java.util.HashSet<>());
  }

  private static @NotNull PsiSubstitutor superClassSubstitutor(@NotNull PsiClass superClass, @NotNull PsiClass derivedClass,
                                                               @NotNull PsiSubstitutor derivedSubstitutor, @NotNull java.util.Set<PsiClass> visited) {
    if (derivedClass.equals(superClass)) return derivedSubstitutor;
    if (!visited.add(derivedClass)) return PsiSubstitutor.EMPTY;
    for (com.intellij.psi.PsiClassType superType : derivedClass.getSuperTypes()) {
      PsiClass next = superType.resolve();
      if (next == null || !InheritanceUtil.isInheritorOrSelf(next, superClass, true)) continue;
      PsiSubstitutor nextSubstitutor = PsiSubstitutor.EMPTY;
      PsiSubstitutor written = superType.resolveGenerics().getSubstitutor();
      for (com.intellij.psi.PsiTypeParameter parameter : next.getTypeParameters()) {
        PsiType argument = written.substitute(parameter);
        if (argument != null) nextSubstitutor = nextSubstitutor.put(parameter, derivedSubstitutor.substitute(argument));
      }
      return superClassSubstitutor(superClass, next, nextSubstitutor, visited);
    }
    return PsiSubstitutor.EMPTY;
  }

  /** A primitive type other than void, or its box class. */
  public static boolean isPrimitiveAndNotNullOrWrapper(@Nullable PsiType type) {
    if (type instanceof PsiPrimitiveType) return !type.equalsToText("void");
    return type != null && PsiTypes.primitiveTypes().stream().anyMatch(primitive -> type.equalsToText(primitive.getBoxedTypeName()));
  }

  /** The box class of a primitive type (java.lang.Integer, ...). */
  public static boolean isPrimitiveWrapper(@Nullable PsiType type) {
    return type != null && !(type instanceof PsiPrimitiveType) &&
           PsiTypes.primitiveTypes().stream().anyMatch(primitive -> type.equalsToText(primitive.getBoxedTypeName()));
  }

  public static boolean isEnumType(@Nullable PsiType type) {
    PsiClass psiClass = PsiTypesUtil.getPsiClass(type);
    return psiClass != null && psiClass.isEnum();
  }
}
