// Stand-in for the IDE host's descriptor of a tree node: the element it shows.
package com.intellij.ide.util.treeView;

public abstract class NodeDescriptor<E> {
  public abstract E getElement();
}
