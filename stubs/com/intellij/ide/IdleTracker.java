// Stand-in for the IDE host's idle tracker: a listener runs once the host has seen no activity for
// its timeout, and again after each later activity and the same quiet time.
package com.intellij.ide;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class IdleTracker {
  private static final IdleTracker ourInstance = new IdleTracker();
  private final ScheduledExecutorService myExecutor = Executors.newSingleThreadScheduledExecutor(r -> {
    Thread thread = new Thread(r, "IdleTracker");
    thread.setDaemon(true);
    return thread;
  });
  private final Map<Token, ScheduledFuture<?>> myPending = new ConcurrentHashMap<>();

  public static IdleTracker getInstance() {
    return ourInstance;
  }

  public Token addIdleListener(int timeoutMillis, Runnable listener) {
    Token token = new Token(timeoutMillis, listener);
    schedule(token);
    return token;
  }

  /** The host saw user activity: every listener waits its whole timeout again. */
  public void activity() {
    for (Token token : myPending.keySet()) schedule(token);
  }

  /** The user has been idle for each listener's timeout: the listeners still waiting run now, as their timers would. */
  public void idle() {
    for (Map.Entry<Token, ScheduledFuture<?>> entry : myPending.entrySet()) {
      if (entry.getValue().cancel(false)) entry.getKey().myListener.run();
    }
  }

  private void schedule(Token token) {
    ScheduledFuture<?> old = myPending.put(token, myExecutor.schedule(token.myListener, token.myTimeoutMillis, TimeUnit.MILLISECONDS));
    if (old != null) old.cancel(false);
  }

  public final class Token {
    private final int myTimeoutMillis;
    private final Runnable myListener;

    private Token(int timeoutMillis, Runnable listener) {
      myTimeoutMillis = timeoutMillis;
      myListener = listener;
    }

    public void finish() {
      ScheduledFuture<?> pending = myPending.remove(this);
      if (pending != null) pending.cancel(false);
    }
  }
}
