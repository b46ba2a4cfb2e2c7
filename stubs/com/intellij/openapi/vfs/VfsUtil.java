// Stand-in for the IDE host's file helpers: the text of a file, read as UTF-8.
package com.intellij.openapi.vfs;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class VfsUtil extends VfsUtilCore {
  public static String loadText(VirtualFile file) throws IOException {
    try (InputStream in = file.getInputStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }
}
