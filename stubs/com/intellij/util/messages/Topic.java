// Stand-in for the IDE host's message bus topic: a name and a listener class.
package com.intellij.util.messages;

public final class Topic<L> {
  private final String myDisplayName;
  private final Class<L> myListenerClass;

  private Topic(String displayName, Class<L> listenerClass) {
    myDisplayName = displayName;
    myListenerClass = listenerClass;
  }

  public static <L> Topic<L> create(String displayName, Class<L> listenerClass) {
    return new Topic<>(displayName, listenerClass);
  }

  @Override
  public String toString() {
    return myDisplayName;
  }

  public Class<L> getListenerClass() {
    return myListenerClass;
  }
}
