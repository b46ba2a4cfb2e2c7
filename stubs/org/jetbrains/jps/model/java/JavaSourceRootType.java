// Stand-in for the build model's Java source roots: production and test sources.
package org.jetbrains.jps.model.java;

import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

public final class JavaSourceRootType implements JpsModuleSourceRootType<Object> {
  public static final JavaSourceRootType SOURCE = new JavaSourceRootType("src/main/java");
  public static final JavaSourceRootType TEST_SOURCE = new JavaSourceRootType("src/test/java");

  private final String myPathInModule;

  private JavaSourceRootType(String pathInModule) {
    myPathInModule = pathInModule;
  }

  /** Where the stand-in's modules keep roots of this kind, under their content root. */
  public String getPathInModule() {
    return myPathInModule;
  }
}
