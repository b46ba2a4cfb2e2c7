// Stand-in for the IDE host's separator between actions of a menu or popup.
package com.intellij.openapi.actionSystem;

public final class Separator extends AnAction {
  private static final Separator INSTANCE = new Separator();

  public static Separator create() {
    return INSTANCE;
  }

  public static Separator getInstance() {
    return INSTANCE;
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
  }

  @Override
  public String toString() {
    return "---";
  }
}
