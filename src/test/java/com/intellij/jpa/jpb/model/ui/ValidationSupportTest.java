/*
 * Drives ValidationSupport's background loop with a supplier that counts its runs and a callback
 * that records the texts it is shown. One test checks which messages reach the callback, that an
 * empty problem list is reported as a null text, and that stopValidation halts the runs. The other
 * test checks that disposing the parent Disposable ends the loop. The waitFor helper polls a
 * condition, because the loop reports on another thread.
 */
package com.intellij.jpa.jpb.model.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.Disposer;
import org.junit.jupiter.api.Test;

import javax.swing.JLabel;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.jupiter.api.Assertions.*;

class ValidationSupportTest {
  /**
   * Polls every 20 ms and fails the test once 5 seconds pass without the condition holding.
   */
  private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 5000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) fail("timed out");
      Thread.sleep(20);
    }
  }

  @Test
  void loopShowsTheLastMessageOfNoComponentUntilStopped() throws InterruptedException {
    AtomicReference<List<ValidationInfo>> problems = new AtomicReference<>(List.of(
      new ValidationInfo("name is required"), new ValidationInfo("on a field", new JLabel()), new ValidationInfo("package is invalid")));
    // The callback runs on the loop's thread while the test reads the list, so a concurrent list
    // is used.
    List<String> texts = new CopyOnWriteArrayList<>();
    AtomicInteger runs = new AtomicInteger();
    Disposable parent = () -> {};
    ValidationSupport support = new ValidationSupport(() -> {
      runs.incrementAndGet();
      return problems.get();
    }, text -> {
      texts.add(String.valueOf(text));
      // The callback is a Kotlin function type, so the Java lambda must return Unit.
      return kotlin.Unit.INSTANCE;
    }, parent);
    // hasErrors is already true before the loop starts, given a non-empty problem list.
    assertTrue(support.hasErrors());
    support.startValidation();
    support.startValidation();
    waitFor(() -> texts.size() >= 2);
    // Only the two messages without a component are reported, in their list order.
    assertEquals(List.of("name is required", "package is invalid"), texts.subList(0, 2));
    problems.set(List.of());
    // Once the supplier returns no problems, the callback gets null, which String.valueOf records
    // as "null".
    waitFor(() -> texts.contains("null"));
    assertFalse(support.hasErrors());
    support.stopValidation();
    int stoppedAt = runs.get();
    // Waits long enough for several runs; an unchanged count shows the loop made no call after
    // stopValidation.
    Thread.sleep(800);
    assertEquals(stoppedAt, runs.get());
    Disposer.dispose(parent);
  }

  @Test
  void disposingTheParentEndsTheLoop() throws InterruptedException {
    AtomicInteger runs = new AtomicInteger();
    Disposable parent = () -> {};
    ValidationSupport support = new ValidationSupport(() -> {
      runs.incrementAndGet();
      return List.of();
    }, text -> kotlin.Unit.INSTANCE, parent);
    support.startValidation();
    waitFor(() -> runs.get() >= 1);
    // Disposing the parent, not stopValidation, is what ends this loop.
    Disposer.dispose(parent);
    int disposedAt = runs.get();
    Thread.sleep(800);
    // Allows one run that was already under way when the parent was disposed.
    assertTrue(runs.get() <= disposedAt + 1);
  }
}
