// Stand-in for the IDE host's plain text file type.
package com.intellij.openapi.fileTypes;

import org.jetbrains.annotations.NotNull;

public final class PlainTextFileType implements FileType {
  public static final PlainTextFileType INSTANCE = new PlainTextFileType();

  private PlainTextFileType() {
  }

  @Override
  public @NotNull String getName() {
    return "PLAIN_TEXT";
  }

  @Override
  public @NotNull String getDefaultExtension() {
    return "txt";
  }
}
