// Stand-in for the IDE host's library presentation extension: tells a library's kind from its class roots.
package com.intellij.openapi.roots.libraries;

import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.Icon;
import java.util.List;

public abstract class LibraryPresentationProvider<P extends LibraryProperties> {
  private final LibraryKind myKind;

  protected LibraryPresentationProvider(LibraryKind kind) {
    myKind = kind;
  }

  public LibraryKind getKind() {
    return myKind;
  }

  public abstract Icon getIcon(P properties);

  /** The properties of the library of classesRoots when it is of this kind, else null. */
  public abstract P detect(List<VirtualFile> classesRoots);
}
