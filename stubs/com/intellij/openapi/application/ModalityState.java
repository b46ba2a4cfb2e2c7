// Stand-in for the IDE host's modality state: this host shows no modal dialogs.
package com.intellij.openapi.application;

public final class ModalityState {
  private static final ModalityState ANY = new ModalityState();

  public static ModalityState current() {
    return ANY;
  }

  public static ModalityState nonModal() {
    return ANY;
  }

  /** The modality of the dialog the component is in: this host has one. */
  public static ModalityState stateForComponent(java.awt.Component component) {
    return ANY;
  }
}
