// Stand-in for the IDE host's annotation holder: keeps the annotations annotators create, in order.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AnnotationHolderImpl implements AnnotationHolder {
  private final List<Annotation> myAnnotations = new ArrayList<>();

  @Override
  public @NotNull AnnotationBuilder newSilentAnnotation(@NotNull HighlightSeverity severity) {
    return new AnnotationBuilder() {
      private TextRange myRange;
      private TextAttributesKey myKey;
      private TextAttributes myEnforced;

      @Override
      public @NotNull AnnotationBuilder range(@NotNull PsiElement element) {
        myRange = element.getTextRange();
        return this;
      }

      @Override
      public @NotNull AnnotationBuilder enforcedTextAttributes(@NotNull TextAttributes attributes) {
        myEnforced = attributes;
        return this;
      }

      @Override
      public @NotNull AnnotationBuilder textAttributes(@NotNull TextAttributesKey key) {
        myKey = key;
        return this;
      }

      @Override
      public void create() {
        // Calling create without a range throws here. The IDE's builder instead uses the range of
        // the element being annotated.
        if (myRange == null) throw new IllegalStateException("An annotation needs a range");
        myAnnotations.add(new Annotation(myRange, severity, myKey, myEnforced));
      }
    };
  }

  public @NotNull List<Annotation> getAnnotations() {
    return Collections.unmodifiableList(myAnnotations);
  }
}
