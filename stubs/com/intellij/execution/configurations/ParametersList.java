// Stand-in for the IDE host's list of command-line parameters.
package com.intellij.execution.configurations;

import java.util.ArrayList;
import java.util.List;

public final class ParametersList {
  private final List<String> myParameters = new ArrayList<>();

  public void add(String parameter) {
    myParameters.add(parameter);
  }

  /** Parameters split at white space, as typed in a run configuration's field. */
  public void addParametersString(String parameters) {
    if (parameters == null) return;
    for (String parameter : parameters.trim().split("\\s+")) {
      if (!parameter.isEmpty()) myParameters.add(parameter);
    }
  }

  public List<String> getList() {
    return List.copyOf(myParameters);
  }
}
