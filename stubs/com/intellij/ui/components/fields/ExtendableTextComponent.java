// Stand-in for the IDE host's text field with extensions: icons in the field that act when clicked.
package com.intellij.ui.components.fields;

import javax.swing.Icon;

public interface ExtendableTextComponent {
  interface Extension {
    Icon getIcon(boolean hovered);

    default String getTooltip() {
      return null;
    }

    default Runnable getActionOnClick() {
      return null;
    }
  }

  void addExtension(Extension extension);
}
