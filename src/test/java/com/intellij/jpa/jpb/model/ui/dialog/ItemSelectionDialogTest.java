/*
 * Tests ItemSelectionDialog, which shows a list of items under an optional description label and
 * returns the chosen item. The first test reads the content panel directly: the list sits in the
 * BorderLayout centre and the label in the north. The second test shows the dialog for real, so it
 * needs a display. A Swing timer acts on the dialog once its window is up, because showAndGetItem
 * blocks until the dialog closes.
 */
package com.intellij.jpa.jpb.model.ui.dialog;

import com.intellij.host.HostProject;
import com.intellij.ui.components.JBLabel;
import org.junit.jupiter.api.Test;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

class ItemSelectionDialogTest {
  /**
   * Relies on the content panel using a BorderLayout with the JList in its centre; any other
   * layout makes the cast fail.
   */
  private static JList<?> list(JComponent panel) {
    return (JList<?>)((BorderLayout)panel.getLayout()).getLayoutComponent(BorderLayout.CENTER);
  }

  @Test
  void listsACopyOfTheItemsUnderTheDescription() {
    List<String> items = new ArrayList<>(List.of("shop.Customer", "shop.Address"));
    ItemSelectionDialog<String> dialog = new ItemSelectionDialog<>(new HostProject(), items, "Select Item", "Entities:", null);
    // The item is added after construction, yet the list still holds 2, so the dialog keeps its
    // own copy of the items.
    items.add("billing.Invoice");
    JComponent panel = dialog.getContentPanel();
    JList<?> list = list(panel);
    assertEquals(2, list.getModel().getSize());
    assertEquals("Entities:", ((JBLabel)((BorderLayout)panel.getLayout()).getLayoutComponent(BorderLayout.NORTH)).getText());
    // No item counts as selected until the list has a selection.
    assertNull(dialog.getSelectedItem());
    list.setSelectedIndex(1);
    assertEquals("shop.Address", dialog.getSelectedItem());
  }

  /** Runs the action on the event thread once the dialog's window shows. */
  private static void whenShown(ItemSelectionDialog<?> dialog, Runnable action) {
    // Swing timers fire on the event thread, so the action runs there. Polling every 100 ms waits
    // until the window is actually showing before acting.
    Timer timer = new Timer(100, null);
    timer.addActionListener(e -> {
      if (SwingUtilities.getWindowAncestor(dialog.getContentPanel()) == null || !SwingUtilities.getWindowAncestor(dialog.getContentPanel()).isShowing()) return;
      timer.stop();
      action.run();
    });
    timer.start();
  }

  @Test
  void okGivesTheSelectedItemAndCancelNone() {
    // Skipped, rather than failed, on machines without a display.
    assumeFalse(GraphicsEnvironment.isHeadless(), "the dialog needs a display");
    ItemSelectionDialog<String> chosen = new ItemSelectionDialog<>(new HostProject(), List.of("a", "b"), "Select Item", null, null);
    whenShown(chosen, () -> {
      list(chosen.getContentPanel()).setSelectedIndex(1);
      chosen.clickOk();
    });
    // Blocks until the timer selects "b" and clicks OK, so the result is the selected item.
    assertEquals("b", chosen.showAndGetItem());

    ItemSelectionDialog<String> cancelled = new ItemSelectionDialog<>(new HostProject(), List.of("a", "b"), "Select Item", null, null);
    whenShown(cancelled, () -> {
      list(cancelled.getContentPanel()).setSelectedIndex(0);
      cancelled.doCancelAction();
    });
    // Cancel gives null even though an item was selected first.
    assertNull(cancelled.showAndGetItem());
  }
}
