// Stand-in for the IDE host's progress indicator: a text, a fraction and cancellation.
package com.intellij.openapi.progress;

public interface ProgressIndicator {
  String getText();

  void setText(String text);

  double getFraction();

  void setFraction(double fraction);

  void cancel();

  boolean isCanceled();

  /** Throws ProcessCanceledException once the indicator is cancelled. */
  default void checkCanceled() {
    if (isCanceled()) throw new ProcessCanceledException();
  }
}
