// Stand-in for the IDE host's path reference: a path and what it resolves to.
package com.intellij.openapi.paths;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.function.Supplier;

public class PathReference {
  private final String myPath;
  private final Supplier<PsiElement> myResolver;

  public PathReference(@NotNull String path, @NotNull Supplier<PsiElement> resolver) {
    myPath = path;
    myResolver = resolver;
  }

  public @NotNull String getPath() {
    return myPath;
  }

  public @Nullable PsiElement resolve() {
    return myResolver.get();
  }
}
