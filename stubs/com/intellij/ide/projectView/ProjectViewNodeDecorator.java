// Stand-in for the IDE host's decorator of project view nodes (extension com.intellij.projectViewNodeDecorator).
package com.intellij.ide.projectView;

public interface ProjectViewNodeDecorator {
  void decorate(ProjectViewNode<?> node, PresentationData data);
}
