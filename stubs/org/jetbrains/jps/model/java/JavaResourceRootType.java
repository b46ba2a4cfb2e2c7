// Stand-in for the build model's kinds of resource roots.
package org.jetbrains.jps.model.java;

public final class JavaResourceRootType {
  public static final JavaResourceRootType RESOURCE = new JavaResourceRootType();
  public static final JavaResourceRootType TEST_RESOURCE = new JavaResourceRootType();

  private JavaResourceRootType() {
  }
}
