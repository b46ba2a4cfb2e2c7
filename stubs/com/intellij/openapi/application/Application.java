// Stand-in for the IDE host's application: a container of the application services and the
// extension points that plugin.xml registers, each service created on first use.
package com.intellij.openapi.application;

import com.intellij.openapi.extensions.ExtensionsArea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Application {
  private final Map<String, String> myServiceImplementations = new HashMap<>();
  private final Map<String, Object> myServices = new HashMap<>();
  private final ExtensionsArea myExtensionArea = new ExtensionsArea();
  private final Map<String, List<String>> myProjectListeners = new HashMap<>();

  public void registerService(String serviceInterface, String serviceImplementation) {
    myServiceImplementations.put(serviceInterface, serviceImplementation);
  }

  private final Map<String, String> myProjectServiceImplementations = new HashMap<>();

  public void registerProjectService(String serviceInterface, String serviceImplementation) {
    myProjectServiceImplementations.put(serviceInterface, serviceImplementation);
  }

  /** The class plugin.xml names for a project service, or null. */
  public String getProjectServiceImplementation(String serviceInterface) {
    return myProjectServiceImplementations.get(serviceInterface);
  }

  public synchronized <T> T getService(Class<T> serviceClass) {
    Object service = myServices.get(serviceClass.getName());
    if (service == null) {
      String implementation = myServiceImplementations.get(serviceClass.getName());
      if (implementation == null) return null;
      service = ExtensionsArea.instantiate(implementation, serviceClass.getClassLoader());
      myServices.put(serviceClass.getName(), service);
    }
    return serviceClass.cast(service);
  }

  public ExtensionsArea getExtensionArea() {
    return myExtensionArea;
  }

  /** The host that runs the plug-ins is no unit-test run. */
  public boolean isUnitTestMode() {
    return false;
  }

  /** This host has no write lock to wait for: the action runs at once on the calling thread. */
  public void runReadAction(Runnable action) {
    action.run();
  }

  /** Runs the action that changes files (this host has no write lock: here and now). */
  /** Runs the action later on the UI thread. */
  public void invokeLater(Runnable action) {
    javax.swing.SwingUtilities.invokeLater(action);
  }

  public void runWriteAction(Runnable action) {
    action.run();
  }

  public void registerProjectListener(String topic, String listenerClass) {
    myProjectListeners.computeIfAbsent(topic, t -> new ArrayList<>()).add(listenerClass);
  }

  public List<String> getProjectListenerClasses(String topic) {
    return myProjectListeners.getOrDefault(topic, List.of());
  }
}
