// Stand-in for the IDE host's context a live-template expression is computed in.
package com.intellij.codeInsight.template;

import com.intellij.openapi.project.Project;

public interface ExpressionContext {
  Project getProject();
}
