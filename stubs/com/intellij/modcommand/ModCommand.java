// Stand-in for the IDE host's command that an action gives back to change files; here only the one that changes nothing.
package com.intellij.modcommand;

public interface ModCommand {
  static ModCommand nop() {
    return Nop.INSTANCE;
  }

  enum Nop implements ModCommand { INSTANCE }
}
