// Stand-in for the IDE host's extension that registers standard XML resources.
package com.intellij.javaee;

public interface StandardResourceProvider {
  void registerResources(ResourceRegistrar registrar);
}
