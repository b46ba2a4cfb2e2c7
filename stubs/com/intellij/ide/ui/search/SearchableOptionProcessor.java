// Stand-in for the IDE host's index of settings search: the options each page adds, by page id.
package com.intellij.ide.ui.search;

import java.util.ArrayList;
import java.util.List;

public class SearchableOptionProcessor {
  public record Option(String text, String path, String hit, String configurableId, String configurableDisplayName) {
  }

  private final List<Option> myOptions = new ArrayList<>();

  public void addOptions(String text, String path, String hit, String configurableId, String configurableDisplayName, boolean applyStemming) {
    myOptions.add(new Option(text, path, hit, configurableId, configurableDisplayName));
  }

  public List<Option> getOptions() {
    return myOptions;
  }
}
