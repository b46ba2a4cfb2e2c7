// Stand-in for the IDE host's extension that adds where property accessors are searched.
package com.intellij.psi.impl.search;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;
import org.jetbrains.annotations.NotNull;

public interface CustomPropertyScopeProvider {
  @NotNull SearchScope getScope(@NotNull Project project);
}
