// Stand-in for the IDE host's progress wrapper: its own text and fraction, cancelled with the
// indicator it wraps or by itself.
package com.intellij.concurrency;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.util.ProgressIndicatorBase;

public class SensitiveProgressWrapper extends ProgressIndicatorBase {
  private final ProgressIndicator myOriginal;

  public SensitiveProgressWrapper(ProgressIndicator original) {
    myOriginal = original;
  }

  @Override
  public boolean isCanceled() {
    return super.isCanceled() || myOriginal.isCanceled();
  }
}
