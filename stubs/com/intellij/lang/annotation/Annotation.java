// Stand-in for the IDE host's annotation: a range of a file with a severity and the colours to show it in.
package com.intellij.lang.annotation;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public record Annotation(@NotNull TextRange range, @NotNull HighlightSeverity severity, @Nullable TextAttributesKey textAttributes,
                         @Nullable TextAttributes enforcedTextAttributes) {
}
