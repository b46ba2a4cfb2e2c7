// Stand-in for the IDE host's view of the directories selected in a project view.
package com.intellij.ide;

import com.intellij.psi.PsiDirectory;

public interface IdeView {
  PsiDirectory[] getDirectories();

  /** Selects the element in the view; this host's views have no selection to show. */
  default void selectElement(com.intellij.psi.PsiElement element) {
  }
}
