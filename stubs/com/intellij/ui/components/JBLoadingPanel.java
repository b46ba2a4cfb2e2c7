// Stand-in for the IDE host's panel that shows "Loading..." over its content while something loads.
package com.intellij.ui.components;

import com.intellij.openapi.Disposable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.LayoutManager;

public class JBLoadingPanel extends JPanel {
  private final JPanel myContent;
  private final CardLayout myCards = new CardLayout();
  private boolean myLoading;

  /**
   * Ignores startDelayMs and the parent; startLoading swaps in a text card at once, where the IDE
   * host waits the delay first.
   */
  public JBLoadingPanel(LayoutManager manager, Disposable parent, int startDelayMs) {
    super(new BorderLayout());
    myContent = new JPanel(manager);
    JPanel cards = new JPanel(myCards);
    cards.add(myContent, "content");
    cards.add(new JLabel("Loading...", SwingConstants.CENTER), "loading");
    super.addImpl(cards, BorderLayout.CENTER, -1);
  }

  /** Components go to the content, under the loading label. */
  @Override
  protected void addImpl(Component comp, Object constraints, int index) {
    myContent.add(comp, constraints, index);
  }

  public void startLoading() {
    myLoading = true;
    myCards.show((java.awt.Container)getComponent(0), "loading");
  }

  public void stopLoading() {
    myLoading = false;
    myCards.show((java.awt.Container)getComponent(0), "content");
  }

  public boolean isLoading() {
    return myLoading;
  }
}
