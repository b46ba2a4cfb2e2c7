// Stand-in for the IDE host's action of a toolbar button of a decorated list or table.
package com.intellij.ui;

public interface AnActionButtonRunnable {
  void run(AnActionButton button);
}
