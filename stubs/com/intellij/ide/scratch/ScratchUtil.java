// Stand-in for the IDE host's scratch files: those under a "scratches" folder.
package com.intellij.ide.scratch;

import com.intellij.openapi.vfs.VirtualFile;

public final class ScratchUtil {
  private ScratchUtil() {
  }

  public static boolean isScratch(VirtualFile file) {
    return file != null && file.getPath().replace('\\', '/').contains("/scratches/");
  }
}
