// Stand-in for the IDE host's factory of tab strips.
package com.intellij.ui.tabs;

import com.intellij.openapi.project.Project;
import com.intellij.ui.tabs.impl.JBTabsImpl;

public final class JBTabsFactory {
  private JBTabsFactory() {
  }

  public static JBTabs createTabs(Project project) {
    return new JBTabsImpl(project);
  }
}
