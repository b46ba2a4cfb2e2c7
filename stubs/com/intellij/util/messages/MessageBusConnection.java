// Stand-in for the IDE host's connection to a message bus: the handlers it subscribed, until it
// disconnects (or its parent is disposed).
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;

import java.util.ArrayList;
import java.util.List;

public final class MessageBusConnection implements Disposable {
  private final MessageBus myBus;
  private final List<Object[]> mySubscriptions = new ArrayList<>();

  MessageBusConnection(MessageBus bus) {
    myBus = bus;
  }

  public synchronized <L> void subscribe(Topic<L> topic, L handler) {
    mySubscriptions.add(new Object[]{topic, handler});
  }

  synchronized List<Object> handlers(Topic<?> topic) {
    List<Object> result = new ArrayList<>();
    for (Object[] subscription : mySubscriptions) {
      if (subscription[0] == topic) result.add(subscription[1]);
    }
    return result;
  }

  public void disconnect() {
    myBus.remove(this);
  }

  @Override
  public void dispose() {
    disconnect();
  }
}
