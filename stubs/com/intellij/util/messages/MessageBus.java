// Stand-in for the IDE host's message bus of a project: connections subscribe handlers to topics,
// syncPublisher hands a call on to every handler of the topic still connected.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one flat list of connections, with no parent or child buses, unlike the IDE's bus, which
 * also passes messages on to its children's buses.
 */
public final class MessageBus {
  private final List<MessageBusConnection> myConnections = new ArrayList<>();

  public MessageBusConnection connect(Disposable parentDisposable) {
    MessageBusConnection connection = new MessageBusConnection(this);
    synchronized (myConnections) {
      myConnections.add(connection);
    }
    Disposer.register(parentDisposable, connection);
    return connection;
  }

  void remove(MessageBusConnection connection) {
    synchronized (myConnections) {
      myConnections.remove(connection);
    }
  }

  @SuppressWarnings("unchecked")
  public <L> L syncPublisher(Topic<L> topic) {
    Class<L> listenerClass = topic.getListenerClass();
    return (L)Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class[]{listenerClass}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
      List<MessageBusConnection> connections;
      synchronized (myConnections) {
        connections = List.copyOf(myConnections);
      }
      for (MessageBusConnection connection : connections) {
        for (Object handler : connection.handlers(topic)) method.invoke(handler, args);
      }
      return null;
    });
  }
}
