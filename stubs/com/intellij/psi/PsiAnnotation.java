// Stand-in for the IDE host's Java annotation.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiAnnotation extends PsiAnnotationMemberValue {
  @Nullable String getQualifiedName();

  default boolean hasQualifiedName(@NotNull String qualifiedName) {
    return qualifiedName.equals(getQualifiedName());
  }

  /** The annotation type, when the project or the JDK has it. */
  default @Nullable PsiClass resolveAnnotationType() {
    String name = getQualifiedName();
    return name == null ? null : JavaPsiFacade.getInstance(getProject()).findClass(name, getResolveScope());
  }

  /** The value written for the attribute (a lone value is the attribute "value"), else null. */
  @Nullable PsiAnnotationMemberValue findAttributeValue(@Nullable String attributeName);

  /** The value written for the attribute, without the annotation type's default; else null. */
  @Nullable PsiAnnotationMemberValue findDeclaredAttributeValue(@Nullable String attributeName);
}
