// Stand-in for the IDE host's Problems view tab that reports its counts: a panel whose content
// (setContent) is its only child.
package com.intellij.analysis.problemsView.toolWindow;

import com.intellij.ui.content.Content;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;

public abstract class ProblemsViewTabWithMetrics extends JPanel implements ProblemsViewTab {
  private JComponent myContent;

  protected ProblemsViewTabWithMetrics() {
    super(new BorderLayout());
  }

  public JComponent getContent() {
    return myContent;
  }

  public void setContent(JComponent content) {
    removeAll();
    myContent = content;
    add(content, BorderLayout.CENTER);
  }

  @Override
  public void selectionChangedTo(boolean selected) {
  }

  @Override
  public void customizeTabContent(Content content) {
  }
}
