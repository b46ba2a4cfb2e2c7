// Stand-in for the IDE host's extension that decorates project view nodes.
package com.intellij.ide.projectView;

public interface ProjectViewNodeDecorator {
  void decorate(ProjectViewNode<?> node, PresentationData data);
}
