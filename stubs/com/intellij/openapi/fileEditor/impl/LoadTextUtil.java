// Stand-in for the IDE host's loading of a file's text (as UTF-8).
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public final class LoadTextUtil {
  private LoadTextUtil() {
  }

  /** At most the first limit characters of the file's text. */
  public static CharSequence loadText(VirtualFile file, int limit) {
    try (InputStream stream = file.getInputStream(); Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
      char[] buffer = new char[limit];
      int length = 0;
      for (int read; length < limit && (read = reader.read(buffer, length, limit - length)) > 0; ) length += read;
      return new String(buffer, 0, length);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
