// Stand-in for the IDE host's standard file types.
package com.intellij.openapi.fileTypes;

import org.jetbrains.annotations.NotNull;

public final class FileTypes {
  /**
   * A separate object from PlainTextFileType.INSTANCE, whereas the IDE gives the same one.
   */
  public static final FileType PLAIN_TEXT = new Simple("PLAIN_TEXT", "txt");
  public static final FileType UNKNOWN = new Simple("UNKNOWN", "");

  private FileTypes() {
  }

  private record Simple(@NotNull String getName, @NotNull String getDefaultExtension) implements FileType {
  }
}
