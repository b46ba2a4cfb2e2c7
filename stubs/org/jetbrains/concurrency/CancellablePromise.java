// Stand-in for the IDE host's promise: a CompletableFuture with success and error handlers.
package org.jetbrains.concurrency;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;

public final class CancellablePromise<T> {
  private final CompletableFuture<T> myFuture;

  public CancellablePromise(CompletableFuture<T> future) {
    myFuture = future;
  }

  /**
   * Unlike the host's promise, which returns itself, this returns a new promise that a throwing
   * handler fails.
   */
  public CancellablePromise<T> onSuccess(Consumer<? super T> handler) {
    return new CancellablePromise<>(myFuture.thenApply(value -> {
      handler.accept(value);
      return value;
    }));
  }

  public CancellablePromise<T> onError(Consumer<? super Throwable> handler) {
    myFuture.exceptionally(e -> {
      handler.accept(e);
      return null;
    });
    return this;
  }

  public T blockingGet(int timeout, TimeUnit unit) throws TimeoutException, ExecutionException, InterruptedException {
    return myFuture.get(timeout, unit);
  }
}
