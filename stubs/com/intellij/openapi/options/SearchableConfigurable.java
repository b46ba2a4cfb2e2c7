// Stand-in for the IDE host's settings page found by settings search, under its id.
package com.intellij.openapi.options;

public interface SearchableConfigurable extends Configurable {
  String getId();
}
