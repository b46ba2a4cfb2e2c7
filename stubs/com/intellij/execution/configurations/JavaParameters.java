// Stand-in for the IDE host's parameters of a JVM to start: JDK, class path, main class, VM and
// program parameters, working folder and environment.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.util.PathsList;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class JavaParameters {
  private Sdk myJdk;
  private String myMainClass;
  private String myWorkingDirectory;
  private Charset myCharset = StandardCharsets.UTF_8;
  private final PathsList myClassPath = new PathsList();
  private final ParametersList myVmParameters = new ParametersList();
  private final ParametersList myProgramParameters = new ParametersList();
  private final Map<String, String> myEnv = new LinkedHashMap<>();

  public Sdk getJdk() {
    return myJdk;
  }

  public void setJdk(Sdk jdk) {
    myJdk = jdk;
  }

  public String getMainClass() {
    return myMainClass;
  }

  public void setMainClass(String mainClass) {
    myMainClass = mainClass;
  }

  public String getWorkingDirectory() {
    return myWorkingDirectory;
  }

  public void setWorkingDirectory(String workingDirectory) {
    myWorkingDirectory = workingDirectory;
  }

  /** The charset of the project's files; this host's projects are UTF-8. */
  public void setDefaultCharset(Project project) {
    myCharset = StandardCharsets.UTF_8;
  }

  public Charset getCharset() {
    return myCharset;
  }

  public PathsList getClassPath() {
    return myClassPath;
  }

  public ParametersList getVMParametersList() {
    return myVmParameters;
  }

  public ParametersList getProgramParametersList() {
    return myProgramParameters;
  }

  public Map<String, String> getEnv() {
    return myEnv;
  }
}
