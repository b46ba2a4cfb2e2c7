// Stand-in for the IDE host's kinds of labels of the UI DSL.
package com.intellij.ui.dsl.builder.components;

public enum DslLabelType {
  COMMENT
}
