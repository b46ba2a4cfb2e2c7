// Stand-in for the IDE host's console link: what clicking the link does in the project.
package com.intellij.execution.filters;

import com.intellij.openapi.project.Project;

@FunctionalInterface
public interface HyperlinkInfo {
  void navigate(Project project);
}
