// Stand-in for the IDE host's file context keys: the builder of a file holds the file under CONTAINING_FILE_KEY.
package com.intellij.psi.impl.source.resolve;

import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiFile;

public final class FileContextUtil {
  public static final Key<PsiFile> CONTAINING_FILE_KEY = Key.create("CONTAINING_FILE_KEY");

  private FileContextUtil() {
  }
}
