// Stand-in for the IDE host's Java type.
package com.intellij.psi;

import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class PsiType {
  public abstract @NotNull String getCanonicalText();

  /** The text without package names: "java.util.List<java.lang.String>" gives "List<String>". */
  public @NotNull String getPresentableText() {
    return getCanonicalText().replaceAll("\\b[a-z_][\\w]*\\.", "");
  }

  /** A type of the stand-in stays valid (its classes are never deleted). */
  public boolean isValid() {
    return true;
  }

  public boolean equalsToText(@NonNls @NotNull String text) {
    return getCanonicalText().equals(text);
  }

  /** Whether a value of type can be assigned to this type: the same type, or a widening of primitives (boxed ones unboxed). */
  public boolean isAssignableFrom(@NotNull PsiType type) {
    if (equalsToText(type.getCanonicalText())) return true;
    PsiPrimitiveType to = PsiPrimitiveType.unboxed(this);
    PsiPrimitiveType from = PsiPrimitiveType.unboxed(type);
    return to != null && from != null && to.widens(from);
  }

  public static @NotNull PsiClassType getJavaLangString(@NotNull PsiManager manager, @NotNull GlobalSearchScope scope) {
    return (PsiClassType)JavaPsiFacade.getInstance(manager.getProject()).getElementFactory()
      .createTypeFromText(CommonClassNames.JAVA_LANG_STRING, null);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PsiType type && type.getCanonicalText().equals(getCanonicalText());
  }

  @Override
  public int hashCode() {
    return getCanonicalText().hashCode();
  }

  @Override
  public String toString() {
    return "PsiType:" + getCanonicalText();
  }
}
