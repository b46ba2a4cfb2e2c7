// Stand-in for the IDE host's kinds of fragments of a run configuration editor.
package com.intellij.execution.ui;

public enum SettingsEditorFragmentType {
  EDITOR, COMMAND_LINE, BEFORE_RUN, HEADER, TAG
}
