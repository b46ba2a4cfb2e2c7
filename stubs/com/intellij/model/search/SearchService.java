// Stand-in for the IDE host's search service: word searches (see SearchWordQueryBuilder).
package com.intellij.model.search;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public final class SearchService {
  private static final SearchService INSTANCE = new SearchService();

  public static @NotNull SearchService getInstance() {
    return INSTANCE;
  }

  public @NotNull SearchWordQueryBuilder searchWord(@NotNull Project project, @NotNull String word) {
    return new SearchWordQueryBuilder(project, word);
  }
}
