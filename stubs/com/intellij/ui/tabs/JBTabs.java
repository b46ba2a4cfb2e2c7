// Stand-in for the IDE host's tab strip.
package com.intellij.ui.tabs;

import javax.swing.JComponent;
import java.util.List;

public interface JBTabs {
  TabInfo addTab(TabInfo info);

  void removeTab(TabInfo info);

  /**
   * select and removeTab return nothing in this stub, whereas IntelliJ's JBTabs returns an
   * ActionCallback from both.
   */
  void select(TabInfo info, boolean requestFocus);

  List<TabInfo> getTabs();

  int getTabCount();

  TabInfo getSelectedInfo();

  JComponent getComponent();

  void addListener(TabsListener listener);
}
