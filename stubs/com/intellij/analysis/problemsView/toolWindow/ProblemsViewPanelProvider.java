// Stand-in for the IDE host's extension that gives a tab of the Problems view.
package com.intellij.analysis.problemsView.toolWindow;

public interface ProblemsViewPanelProvider {
  ProblemsViewTab create();
}
