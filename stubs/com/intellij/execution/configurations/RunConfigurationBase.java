// Stand-in for the IDE host's base of run configurations: a name, a factory and an option set of
// the class getOptionsClass() gives.
package com.intellij.execution.configurations;

import com.intellij.openapi.components.BaseState;
import com.intellij.openapi.project.Project;

public abstract class RunConfigurationBase<T> implements RunConfiguration {
  private final Project myProject;
  private final ConfigurationFactory myFactory;
  private String myName;
  private RunConfigurationOptions myOptions;

  protected RunConfigurationBase(Project project, ConfigurationFactory factory, String name) {
    myProject = project;
    myFactory = factory;
    myName = name;
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  @Override
  public ConfigurationFactory getFactory() {
    return myFactory;
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public void setName(String name) {
    myName = name;
  }

  protected Class<? extends RunConfigurationOptions> getOptionsClass() {
    return RunConfigurationOptions.class;
  }

  protected RunConfigurationOptions getOptions() {
    if (myOptions == null) {
      try {
        myOptions = getOptionsClass().getDeclaredConstructor().newInstance();
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
    }
    return myOptions;
  }

  protected void doCopyOptionsFrom(RunConfigurationBase<?> other) {
    ((BaseState)getOptions()).copyFrom(other.getOptions());
  }

  @Override
  public void checkConfiguration() throws RuntimeConfigurationException {
  }

  /**
   * Abstract here, so each subclass must write its own copy; the IDE's base class implements clone
   * itself, copying the options into the copy.
   */
  @Override
  public abstract RunConfiguration clone();

  @Override
  public String toString() {
    return myName;
  }
}
