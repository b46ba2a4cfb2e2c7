// Stand-in for the IDE host's clipboard: the contents set last (the system clipboard is not there headless).
package com.intellij.openapi.ide;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

public final class CopyPasteManager {
  private static final CopyPasteManager INSTANCE = new CopyPasteManager();
  private Transferable myContents;

  public static CopyPasteManager getInstance() {
    return INSTANCE;
  }

  public void setContents(Transferable contents) {
    myContents = contents;
  }

  public <T> T getContents(DataFlavor flavor) {
    try {
      return myContents == null ? null : (T)myContents.getTransferData(flavor);
    }
    catch (Exception e) {
      return null;
    }
  }
}
