// Stand-in for the build model's kinds of resource roots.
package org.jetbrains.jps.model.java;

import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

public final class JavaResourceRootType implements JpsModuleSourceRootType<Object> {
  public static final JavaResourceRootType RESOURCE = new JavaResourceRootType();
  public static final JavaResourceRootType TEST_RESOURCE = new JavaResourceRootType();

  private JavaResourceRootType() {
  }
}
