// Stand-in for the IDE host's producer of run configurations from a context (extension
// com.intellij.runConfigurationProducer): a new configuration of its factory is set up from the
// context's element, and existing ones are matched against a context.
package com.intellij.execution.actions;

import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;

public abstract class LazyRunConfigurationProducer<T extends RunConfiguration> {
  public abstract ConfigurationFactory getConfigurationFactory();

  protected abstract boolean setupConfigurationFromContext(T configuration, ConfigurationContext context, Ref<PsiElement> sourceElement);

  public abstract boolean isConfigurationFromContext(T configuration, ConfigurationContext context);

  /** A new configuration set up from the context, or null when the context offers none. */
  @SuppressWarnings("unchecked")
  public RunnerAndConfigurationSettings createConfigurationFromContext(ConfigurationContext context) {
    ConfigurationFactory factory = getConfigurationFactory();
    RunnerAndConfigurationSettings settings = RunManager.getInstance(context.getProject()).createConfiguration(factory.getType().getDisplayName(), factory);
    Ref<PsiElement> location = new Ref<>(context.getPsiLocation());
    return setupConfigurationFromContext((T)settings.getConfiguration(), context, location) ? settings : null;
  }

  /** The existing configuration made from this context, or null. */
  @SuppressWarnings("unchecked")
  public RunnerAndConfigurationSettings findExistingConfiguration(ConfigurationContext context) {
    for (RunnerAndConfigurationSettings settings : RunManager.getInstance(context.getProject()).getAllSettings()) {
      if (settings.getType() == getConfigurationFactory().getType() && isConfigurationFromContext((T)settings.getConfiguration(), context)) {
        return settings;
      }
    }
    return null;
  }
}
