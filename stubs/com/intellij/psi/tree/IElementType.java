// Stand-in for the IDE host's element type: the type of a token or of a tree node, named for debugging.
package com.intellij.psi.tree;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.concurrent.atomic.AtomicInteger;

public class IElementType {
  private static final AtomicInteger ourCount = new AtomicInteger();

  private final String myDebugName;
  private final Language myLanguage;
  private final int myIndex = ourCount.getAndIncrement();

  public IElementType(@NonNls @NotNull String debugName, @Nullable Language language) {
    myDebugName = debugName;
    myLanguage = language;
  }

  public @Nullable Language getLanguage() {
    return myLanguage;
  }

  @Override
  public String toString() {
    return myDebugName;
  }
}
