// Stand-in for the IDE host's parameters of a run configuration that starts a JVM.
package com.intellij.execution;

import java.util.Map;

public interface CommonJavaRunConfigurationParameters {
  String getRunClass();

  String getPackage();

  void setVMParameters(String value);

  String getVMParameters();

  boolean isAlternativeJrePathEnabled();

  void setAlternativeJrePathEnabled(boolean enabled);

  String getAlternativeJrePath();

  void setAlternativeJrePath(String path);

  void setProgramParameters(String value);

  String getProgramParameters();

  void setWorkingDirectory(String value);

  String getWorkingDirectory();

  void setEnvs(Map<String, String> envs);

  Map<String, String> getEnvs();

  void setPassParentEnvs(boolean passParentEnvs);

  boolean isPassParentEnvs();
}
