// Stand-in for the IDE host's annotation holder: where an annotator's annotations go.
package com.intellij.lang.annotation;

import org.jetbrains.annotations.NotNull;

public interface AnnotationHolder {
  /** An annotation with no message, built and added by the builder's create(). */
  @NotNull AnnotationBuilder newSilentAnnotation(@NotNull HighlightSeverity severity);
}
