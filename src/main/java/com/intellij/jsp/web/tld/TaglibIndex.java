package com.intellij.jsp.web.tld;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.Nullable;

/**
 * The taglib descriptors of the project, by uri.
 */
public final class TaglibIndex {
  private TaglibIndex() {
  }

  /** What the index keeps of one taglib descriptor. */
  public static final class TaglibInfo {
  }

  /** Facelets taglibs are the {@code *.taglib.xml} files. */
  public static boolean isFaceletsTaglib(@Nullable VirtualFile file) {
    return file != null && file.getName().endsWith(".taglib.xml");
  }
}
