// Stand-in for the IDE host's standalone progress indicator.
package com.intellij.openapi.progress.util;

import com.intellij.openapi.progress.ProgressIndicator;

/**
 * Unlike the IDE's indicator, it keeps no running state, secondary text or indeterminate flag.
 */
public class ProgressIndicatorBase implements ProgressIndicator {
  private volatile String myText = "";
  private volatile double myFraction;
  private volatile boolean myCanceled;

  @Override
  public String getText() {
    return myText;
  }

  @Override
  public void setText(String text) {
    myText = text;
  }

  @Override
  public double getFraction() {
    return myFraction;
  }

  @Override
  public void setFraction(double fraction) {
    myFraction = fraction;
  }

  @Override
  public void cancel() {
    myCanceled = true;
  }

  @Override
  public boolean isCanceled() {
    return myCanceled;
  }
}
