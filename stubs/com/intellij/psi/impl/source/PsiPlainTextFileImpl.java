// Stand-in for the IDE host's plain text file.
package com.intellij.psi.impl.source;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;

public final class PsiPlainTextFileImpl extends PsiFileImpl {
  private static final Language PLAIN_TEXT = new Language("TEXT") {
  };
  private static final FileType TYPE = new FileType() {
    @Override
    public String getName() {
      return "PLAIN_TEXT";
    }

    @Override
    public String getDefaultExtension() {
      return "txt";
    }
  };

  public PsiPlainTextFileImpl(PsiManager manager, VirtualFile file) {
    super(manager, file, PLAIN_TEXT, TYPE);
  }
}
