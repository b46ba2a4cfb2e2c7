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

  public static Logger getInstance(Class<?> aClass) {
    return new Logger(aClass.getName());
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

  /** Debug messages are shown when the system property idea.log.debug is true at the time of the call. */
  /** Logs an error when the condition does not hold; gives the condition back. */
  public boolean assertTrue(boolean condition) {
    if (!condition) error("Assertion failed");
    return condition;
  }

  public boolean isDebugEnabled() {
    return Boolean.getBoolean("idea.log.debug");
  }

  public void debug(String message) {
    if (isDebugEnabled()) log("DEBUG", message);
  }

  public void debug(String message, Throwable t) {
    if (isDebugEnabled()) log("DEBUG", message + (t == null ? "" : ": " + t));
  }

  public void info(String message, Throwable t) {
    log("INFO", message + (t == null ? "" : ": " + t));
  }

  public void warn(String message, Throwable t) {
    log("WARN", message + (t == null ? "" : ": " + t));
  }

  public void error(String message, Throwable t) {
    log("ERROR", message + (t == null ? "" : ": " + t));
  }

  public void error(Throwable t) {
    log("ERROR", String.valueOf(t));
  }

  private void log(String level, String message) {
    System.err.println(level + " - " + myName + " - " + message);
  }
}
