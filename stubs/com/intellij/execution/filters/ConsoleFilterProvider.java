// Stand-in for the IDE host's provider of console filters (extension point com.intellij.consoleFilterProvider):
// the filters every console of the project runs its output through.
package com.intellij.execution.filters;

import com.intellij.openapi.project.Project;

public interface ConsoleFilterProvider {
  Filter[] getDefaultFilters(Project project);
}
