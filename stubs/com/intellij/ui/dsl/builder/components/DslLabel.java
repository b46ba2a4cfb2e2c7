// Stand-in for the IDE host's label of the UI DSL: a Swing label; a comment is grey.
package com.intellij.ui.dsl.builder.components;

import javax.swing.JLabel;
import java.awt.Color;

public class DslLabel extends JLabel {
  public DslLabel(DslLabelType type) {
    if (type == DslLabelType.COMMENT) setForeground(Color.GRAY);
  }
}
