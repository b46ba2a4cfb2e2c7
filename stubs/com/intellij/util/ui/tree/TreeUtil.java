// Stand-in for the IDE host's tree helpers: select a node and scroll to it.
package com.intellij.util.ui.tree;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public final class TreeUtil {
  private TreeUtil() {
  }

  public static void selectInTree(DefaultMutableTreeNode node, boolean requestFocus, JTree tree) {
    TreePath path = new TreePath(node.getPath());
    tree.setSelectionPath(path);
    tree.scrollPathToVisible(path);
    if (requestFocus) tree.requestFocusInWindow();
  }
}
