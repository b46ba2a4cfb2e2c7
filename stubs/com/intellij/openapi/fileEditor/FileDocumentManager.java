// Stand-in for the IDE host's link between documents and the files they were loaded from.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.vfs.VirtualFile;

public class FileDocumentManager {
  private static final FileDocumentManager ourInstance = new FileDocumentManager();

  public static FileDocumentManager getInstance() {
    return ourInstance;
  }

  public VirtualFile getFile(Document document) {
    return document instanceof DocumentImpl impl ? impl.getFile() : null;
  }
}
