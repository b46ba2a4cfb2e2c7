// Stand-in for the IDE host's annotation builder.
package com.intellij.lang.annotation;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/**
 * Lacks the host builder's other methods, such as tooltip.
 */
public interface AnnotationBuilder {
  @NotNull AnnotationBuilder range(@NotNull PsiElement element);

  @NotNull AnnotationBuilder enforcedTextAttributes(@NotNull TextAttributes attributes);

  @NotNull AnnotationBuilder textAttributes(@NotNull TextAttributesKey key);

  void create();
}
