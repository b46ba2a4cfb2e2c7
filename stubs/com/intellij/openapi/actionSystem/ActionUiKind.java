// Stand-in for the IDE host's kind of UI an action event comes from.
package com.intellij.openapi.actionSystem;

public interface ActionUiKind {
  ActionUiKind NONE = new ActionUiKind() {
    @Override
    public String toString() {
      return "NONE";
    }
  };
}
