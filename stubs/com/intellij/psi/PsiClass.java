// Stand-in for the IDE host's Java class.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiClass extends PsiNamedElement, PsiModifierListOwner, PsiMember {
  PsiClass[] EMPTY_ARRAY = new PsiClass[0];

  @Nullable String getQualifiedName();

  boolean isInheritor(@NotNull PsiClass baseClass, boolean checkDeep);

  PsiTypeParameter @NotNull [] getTypeParameters();

  PsiField @NotNull [] getFields();

  @Nullable PsiAnnotation getAnnotation(@NotNull String qualifiedName);
  /** The fields of this class and its supers. */
  PsiField @NotNull [] getAllFields();

  PsiMethod @NotNull [] getMethods();

  /** The methods of this class and its supers. */
  PsiMethod @NotNull [] getAllMethods();

  PsiMethod @NotNull [] getConstructors();

  @Nullable PsiField findFieldByName(@NotNull String name, boolean checkBases);

  /** Whether the modifier is written on the class. */
  boolean hasModifierProperty(@NotNull String name);

  default PsiMethod @NotNull [] findMethodsByName(@NotNull String name, boolean checkBases) {
    return java.util.Arrays.stream(checkBases ? getAllMethods() : getMethods()).filter(method -> name.equals(method.getName()))
      .toArray(PsiMethod[]::new);
  }

  @Nullable PsiClass getContainingClass();

  boolean isEnum();

  boolean isRecord();

  default boolean isInterface() {
    return false;
  }

  /** The super class and the interfaces, those the project holds. */
  PsiClass @NotNull [] getSupers();

  /** The extended and implemented types, with their type arguments. */
  default PsiClassType @NotNull [] getSuperTypes() {
    return new PsiClassType[0];
  }
}
