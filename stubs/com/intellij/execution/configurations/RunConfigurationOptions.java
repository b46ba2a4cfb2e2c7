// Stand-in for the IDE host's saved options of a run configuration.
package com.intellij.execution.configurations;

import com.intellij.openapi.components.BaseState;

public class RunConfigurationOptions extends BaseState {
}
