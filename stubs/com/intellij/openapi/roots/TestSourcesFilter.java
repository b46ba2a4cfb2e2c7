// Stand-in for the IDE host's test sources filter: the stand-in's modules keep their tests under
// src/test (the Maven layout).
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TestSourcesFilter {
  private TestSourcesFilter() {
  }

  public static boolean isTestSources(@Nullable VirtualFile file, @NotNull Project project) {
    return file != null && ("/" + file.getPath().replace('\\', '/')).contains("/src/test/");
  }
}
