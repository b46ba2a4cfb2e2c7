// Stand-in for the IDE host's view of the directories selected in a project view.
package com.intellij.ide;

import com.intellij.psi.PsiDirectory;

public interface IdeView {
  PsiDirectory[] getDirectories();
}
