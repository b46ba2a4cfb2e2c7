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

  /** The documents of files changed since they were last saved. */
  private final java.util.Set<DocumentImpl> myUnsaved = java.util.concurrent.ConcurrentHashMap.newKeySet();

  public void documentChanged(DocumentImpl document) {
    myUnsaved.add(document);
  }

  /** Writes the text of the document to its file. */
  public void saveDocument(Document document) {
    if (!(document instanceof DocumentImpl impl) || impl.getFile() == null) return;
    myUnsaved.remove(impl);
    try {
      java.nio.file.Files.writeString(impl.getFile().toNioPath(), impl.getText());
    }
    catch (java.io.IOException e) {
      throw new java.io.UncheckedIOException(e);
    }
  }

  /** Writes the text of each changed document to its file; the document of a file deleted since is dropped. */
  public void saveAllDocuments() {
    for (DocumentImpl document : myUnsaved) {
      myUnsaved.remove(document);
      java.nio.file.Path path = document.getFile().toNioPath();
      if (!java.nio.file.Files.exists(path)) continue;
      try {
        java.nio.file.Files.writeString(path, document.getText());
      }
      catch (java.io.IOException e) {
        throw new java.io.UncheckedIOException(e);
      }
    }
  }
}
