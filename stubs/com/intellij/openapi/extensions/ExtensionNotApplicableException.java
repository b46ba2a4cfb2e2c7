// Stand-in for the IDE host's signal that an extension does not apply here and is not created.
package com.intellij.openapi.extensions;

public final class ExtensionNotApplicableException extends RuntimeException {
  private ExtensionNotApplicableException() {
    super(null, null, false, false);
  }

  public static ExtensionNotApplicableException create() {
    return new ExtensionNotApplicableException();
  }
}
