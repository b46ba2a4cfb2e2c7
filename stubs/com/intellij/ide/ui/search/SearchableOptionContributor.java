// Stand-in for the IDE host's contributor of settings search options (extension point com.intellij.search.optionContributor).
package com.intellij.ide.ui.search;

public abstract class SearchableOptionContributor {
  public abstract void processOptions(SearchableOptionProcessor processor);
}
