// Stand-in for the IDE host's Disposable: something released when its parent goes away.
package com.intellij.openapi;

public interface Disposable {
  void dispose();
}
