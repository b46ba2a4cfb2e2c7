// Stand-in for the IDE host's logger: warnings and errors go to standard error, trace only when
// the system property idea.log.trace is true.
package com.intellij.openapi.diagnostic;

public class Logger {
  private static final boolean TRACE = Boolean.getBoolean("idea.log.trace");
  private final String myName;

  protected Logger(String name) {
    myName = name;
  }

  public static Logger getInstance(String name) {
    return new Logger(name);
  }

  public void trace(String message) {
    if (TRACE) log("TRACE", message);
  }

  public void warn(String message) {
    log("WARN", message);
  }

  public void error(String message) {
    log("ERROR", message);
  }

  private void log(String level, String message) {
    System.err.println(level + " - " + myName + " - " + message);
  }
}
