// Stand-in for the IDE host's member of a Java class.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiMember extends PsiModifierListOwner {
  @Nullable PsiClass getContainingClass();

  String getName();

  /** Whether the modifier (one of PsiModifier's) is on the member, written or implied. */
  boolean hasModifierProperty(@NotNull String name);

  default boolean hasModifier(@NotNull com.intellij.lang.jvm.JvmModifier modifier) {
    return hasModifierProperty(modifier.name().toLowerCase(java.util.Locale.ROOT));
  }
}
