// Stand-in for JAM's helpers: the enum constant an annotation attribute names.
package com.intellij.jam.model.util;

import com.intellij.psi.PsiAnnotationMemberValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JamCommonUtil {
  private JamCommonUtil() {
  }

  /** The constant of the enum whose name the value ends with (WebEnvironment.RANDOM_PORT gives RANDOM_PORT), else null. */
  public static <E extends Enum<E>> @Nullable E getEnumValue(@NotNull PsiAnnotationMemberValue value, @NotNull Class<E> enumClass) {
    String text = value.getText().trim();
    String name = text.substring(text.lastIndexOf('.') + 1);
    for (E constant : enumClass.getEnumConstants()) {
      if (constant.name().equals(name)) return constant;
    }
    return null;
  }
}
