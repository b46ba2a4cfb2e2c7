// Stand-in for the IDE host's live template: text segments and variables, in order.
package com.intellij.codeInsight.template;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class Template {
  /** A segment: text, or a variable (name, with its expressions). */
  public record Segment(@NotNull String text, boolean variable, Expression expression, Expression defaultValue, boolean alwaysStopAt) {
  }

  private final List<Segment> mySegments = new ArrayList<>();

  public void addTextSegment(@NotNull String text) {
    mySegments.add(new Segment(text, false, null, null, false));
  }

  public void addVariable(@NotNull String name, Expression expression, Expression defaultValueExpression, boolean isAlwaysStopAt) {
    mySegments.add(new Segment(name, true, expression, defaultValueExpression, isAlwaysStopAt));
  }

  public @NotNull List<Segment> getSegments() {
    return mySegments;
  }
}
