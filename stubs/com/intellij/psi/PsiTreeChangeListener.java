// Stand-in for the IDE host's listener of PSI changes.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

/**
 * Lacks the host listener's before-change callbacks.
 */
public interface PsiTreeChangeListener {
  void childAdded(@NotNull PsiTreeChangeEvent event);

  void childRemoved(@NotNull PsiTreeChangeEvent event);

  void childReplaced(@NotNull PsiTreeChangeEvent event);

  void childMoved(@NotNull PsiTreeChangeEvent event);

  void childrenChanged(@NotNull PsiTreeChangeEvent event);

  void propertyChanged(@NotNull PsiTreeChangeEvent event);
}
