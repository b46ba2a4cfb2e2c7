// Stand-in for the IDE host's HTML editor kit: Swing's own.
package com.intellij.util.ui;

import javax.swing.text.html.HTMLEditorKit;

public final class HTMLEditorKitBuilder {
  private HTMLEditorKitBuilder() {
  }

  public static HTMLEditorKit simple() {
    return new HTMLEditorKit();
  }
}
