// Stand-in for the IDE host's search scope base.
package com.intellij.psi.search;

public abstract class SearchScope {
}
