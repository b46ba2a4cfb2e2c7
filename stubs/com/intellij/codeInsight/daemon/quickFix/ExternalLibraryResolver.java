// Stand-in for the IDE host's resolver of unresolved class names to the libraries that hold them.
package com.intellij.codeInsight.daemon.quickFix;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ExternalLibraryDescriptor;
import com.intellij.util.ThreeState;

public abstract class ExternalLibraryResolver {
  public abstract ExternalClassResolveResult resolveClass(String shortClassName, ThreeState isAnnotation, Module contextModule);

  public static class ExternalClassResolveResult {
    private final String myQualifiedClassName;
    private final ExternalLibraryDescriptor myLibrary;

    public ExternalClassResolveResult(String qualifiedClassName, ExternalLibraryDescriptor library) {
      myQualifiedClassName = qualifiedClassName;
      myLibrary = library;
    }

    public String getQualifiedClassName() {
      return myQualifiedClassName;
    }

    public ExternalLibraryDescriptor getLibraryDescriptor() {
      return myLibrary;
    }
  }
}
