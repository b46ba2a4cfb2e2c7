// Stand-in for the IDE host's handler of an operating-system process: its standard output and
// error are handed on line by line, then its exit code.
package com.intellij.execution.process;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class OSProcessHandler extends ProcessHandler {
  private final Process myProcess;
  private final String myCommandLine;
  private final Charset myCharset;

  public OSProcessHandler(Process process, String commandLine, Charset charset) {
    myProcess = process;
    myCommandLine = commandLine;
    myCharset = charset;
  }

  public Process getProcess() {
    return myProcess;
  }

  public String getCommandLine() {
    return myCommandLine;
  }

  /**
   * Unlike the IDE's handler, nothing prints the command line as system output when notification
   * starts; it is kept only for getCommandLine and the thread names.
   */
  @Override
  protected void startReading() {
    Thread out = reader(myProcess.getInputStream(), ProcessOutputType.STDOUT);
    Thread err = reader(myProcess.getErrorStream(), ProcessOutputType.STDERR);
    Thread waiter = new Thread(() -> {
      try {
        int exitCode = myProcess.waitFor();
        out.join();
        err.join();
        notifyProcessTerminated(exitCode);
      }
      catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }, "process waiter: " + myCommandLine);
    waiter.setDaemon(true);
    waiter.start();
  }

  private Thread reader(InputStream stream, ProcessOutputType type) {
    Thread thread = new Thread(() -> {
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, myCharset))) {
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
          synchronized (this) {
            notifyTextAvailable(line + "\n", type);
          }
        }
      }
      catch (IOException ignored) {
      }
    }, "process output: " + type);
    thread.setDaemon(true);
    thread.start();
    return thread;
  }
}
