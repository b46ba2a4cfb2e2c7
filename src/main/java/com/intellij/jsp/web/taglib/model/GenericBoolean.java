package com.intellij.jsp.web.taglib.model;

import java.util.Locale;

/** A boolean of a tag library descriptor: true, false, yes or no. */
public enum GenericBoolean {
  TRUE, FALSE, YES, NO;

  /** The text written in the descriptor. */
  public String getValue() {
    return name().toLowerCase(Locale.ROOT);
  }
}
