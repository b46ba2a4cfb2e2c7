// Stand-in for the IDE host's include record: the included path and the offset of the include in the file.
package com.intellij.psi.impl.include;

import org.jetbrains.annotations.NotNull;

public final class FileIncludeInfo {
  public static final FileIncludeInfo[] EMPTY = new FileIncludeInfo[0];

  public final String path;
  public final int offset;

  public FileIncludeInfo(@NotNull String path, int offset) {
    this.path = path;
    this.offset = offset;
  }

  @Override
  public String toString() {
    return path + " @" + offset;
  }
}
