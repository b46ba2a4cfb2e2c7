// Stand-in for the IDE host's tab strip: a Swing tabbed pane; a tab's label shows its title and
// a button for each action of its label actions, run with an event of the tab's place.
package com.intellij.ui.tabs.impl;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.intellij.ui.tabs.JBTabs;
import com.intellij.ui.tabs.TabInfo;
import com.intellij.ui.tabs.TabsListener;

import javax.swing.*;
import java.awt.*;
import java.util.ArrayList;
import java.util.List;

public class JBTabsImpl implements JBTabs {
  private final JTabbedPane myPane = new JTabbedPane();
  private final List<TabInfo> myTabs = new ArrayList<>();
  private final List<TabsListener> myListeners = new ArrayList<>();
  private TabInfo mySelected;

  /**
   * The project argument is ignored in this stub, whereas IntelliJ's JBTabsImpl keeps it.
   */
  public JBTabsImpl(Project project) {
    myPane.addChangeListener(e -> {
      int index = myPane.getSelectedIndex();
      TabInfo selected = index < 0 || index >= myTabs.size() ? null : myTabs.get(index);
      if (selected != mySelected) {
        TabInfo old = mySelected;
        mySelected = selected;
        for (TabsListener listener : List.copyOf(myListeners)) listener.selectionChanged(old, selected);
      }
    });
  }

  @Override
  public TabInfo addTab(TabInfo info) {
    myTabs.add(info);
    myPane.addTab(info.getText(), info.getComponent());
    myPane.setTabComponentAt(myTabs.size() - 1, label(info));
    return info;
  }

  @Override
  public void removeTab(TabInfo info) {
    int index = myTabs.indexOf(info);
    if (index < 0) return;
    myTabs.remove(index);
    myPane.removeTabAt(index);
    for (TabsListener listener : List.copyOf(myListeners)) listener.tabRemoved(info);
  }

  @Override
  public void select(TabInfo info, boolean requestFocus) {
    int index = myTabs.indexOf(info);
    if (index >= 0) myPane.setSelectedIndex(index);
    if (requestFocus) info.getComponent().requestFocusInWindow();
  }

  @Override
  public List<TabInfo> getTabs() {
    return List.copyOf(myTabs);
  }

  @Override
  public int getTabCount() {
    return myTabs.size();
  }

  @Override
  public TabInfo getSelectedInfo() {
    return mySelected;
  }

  @Override
  public JComponent getComponent() {
    // Returns a separate JTabbedPane, whereas IntelliJ's JBTabsImpl is itself a JComponent and
    // returns itself.
    return myPane;
  }

  @Override
  public void addListener(TabsListener listener) {
    myListeners.add(listener);
  }

  /** Forgets cached tab labels; the Swing pane keeps none. */
  public void resetTabsCache() {
    myPane.revalidate();
    myPane.repaint();
  }

  private JComponent label(TabInfo info) {
    JPanel label = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
    label.setOpaque(false);
    label.add(new JLabel(info.getText()));
    if (info.getTabLabelActions() != null) {
      for (AnAction action : info.getTabLabelActions().getChildren(null)) {
        JButton button = new JButton(action.getTemplatePresentation().getIcon());
        button.setToolTipText(action.getTemplatePresentation().getText());
        button.setRolloverIcon(action.getTemplatePresentation().getHoveredIcon());
        button.setBorder(BorderFactory.createEmptyBorder());
        button.setContentAreaFilled(false);
        button.addActionListener(e -> action.actionPerformed(new AnActionEvent(info.getTabActionPlace(), action.getTemplatePresentation())));
        label.add(button);
      }
    }
    return label;
  }
}
