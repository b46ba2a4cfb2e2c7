// Stand-in for the IDE host's process handler: hands a process's output and end to its listeners.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * There is no destroyProcess or detachProcess here, so a started process can't be stopped through
 * its handler.
 */
public abstract class ProcessHandler {
  private final List<ProcessListener> myListeners = new CopyOnWriteArrayList<>();
  private final CountDownLatch myTerminated = new CountDownLatch(1);
  private volatile Integer myExitCode;

  public void addProcessListener(ProcessListener listener) {
    myListeners.add(listener);
  }

  public void startNotify() {
    ProcessEvent event = new ProcessEvent(this, null, 0);
    for (ProcessListener listener : myListeners) listener.startNotified(event);
    startReading();
  }

  /** Starts handing on the output; the end is told by notifyProcessTerminated. */
  protected abstract void startReading();

  public void notifyTextAvailable(String text, Key<?> outputType) {
    ProcessEvent event = new ProcessEvent(this, text, 0);
    for (ProcessListener listener : myListeners) listener.onTextAvailable(event, outputType);
  }

  /**
   * Listeners get only processTerminated here; the IDE's handler tells them processWillTerminate
   * first.
   */
  protected void notifyProcessTerminated(int exitCode) {
    myExitCode = exitCode;
    ProcessEvent event = new ProcessEvent(this, null, exitCode);
    for (ProcessListener listener : myListeners) listener.processTerminated(event);
    myTerminated.countDown();
  }

  public boolean waitFor(long timeoutInMilliseconds) {
    try {
      return myTerminated.await(timeoutInMilliseconds, TimeUnit.MILLISECONDS);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return false;
    }
  }

  public boolean isProcessTerminated() {
    return myTerminated.getCount() == 0;
  }

  public Integer getExitCode() {
    return myExitCode;
  }
}
