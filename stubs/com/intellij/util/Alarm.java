// Stand-in for the IDE host's alarm: requests run once after their delay on the Swing event thread;
// the pending ones are cancelled with cancelAllRequests or when the parent disposable is disposed.
package com.intellij.util;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import org.jetbrains.annotations.NotNull;

import javax.swing.Timer;
import java.util.ArrayList;
import java.util.List;

public class Alarm implements Disposable {
  private final List<Timer> myRequests = new ArrayList<>();

  public Alarm(@NotNull Disposable parentDisposable) {
    Disposer.register(parentDisposable, this);
  }

  public synchronized void addRequest(@NotNull Runnable request, int delayMillis) {
    Timer timer = new Timer(delayMillis, null);
    timer.addActionListener(e -> {
      synchronized (this) {
        if (!myRequests.remove(timer)) return;
      }
      request.run();
    });
    timer.setRepeats(false);
    myRequests.add(timer);
    timer.start();
  }

  public synchronized void cancelAllRequests() {
    myRequests.forEach(Timer::stop);
    myRequests.clear();
  }

  @Override
  public void dispose() {
    cancelAllRequests();
  }
}
