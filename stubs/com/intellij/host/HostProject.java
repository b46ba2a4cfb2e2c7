// Stand-in for an open project of the IDE host: creates its services on first use (registered
// ones, or light services marked @Service) and the project listeners plugin.xml registers.
package com.intellij.host;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.extensions.ExtensionsArea;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HostProject extends UserDataHolderBase implements Project {
  private final Map<Class<?>, Object> myServices = new HashMap<>();
  private final String myBasePath;
  private final boolean myDefault;
  /** The scope of the project's services; cancelled when the project is disposed. */
  private final kotlinx.coroutines.CoroutineScope myScope =
    kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.SupervisorKt.SupervisorJob(null));

  public HostProject() {
    this(null);
  }

  /** A project opened from this folder. */
  public HostProject(String basePath) {
    this(basePath, false);
  }

  /** The default project (no folder) when isDefault. */
  public HostProject(boolean isDefault) {
    this(null, isDefault);
  }

  private HostProject(String basePath, boolean isDefault) {
    myBasePath = basePath;
    myDefault = isDefault;
  }

  @Override
  public boolean isDefault() {
    return myDefault;
  }

  @Override
  public String getBasePath() {
    return myBasePath;
  }

  private final Map<Class<?>, List<?>> myListeners = new HashMap<>();
  private boolean myDisposed;

  @Override
  public boolean isDisposed() {
    return myDisposed;
  }

  public void dispose() {
    myDisposed = true;
    kotlinx.coroutines.CoroutineScopeKt.cancel(myScope, null);
  }

  @Override
  public synchronized <T> T getService(Class<T> serviceClass) {
    Object service = myServices.get(serviceClass);
    if (service == null) {
      Application application = ApplicationManager.getApplication();
      String implementation = application == null ? null : application.getProjectServiceImplementation(serviceClass.getName());
      if (implementation != null) {
        try {
          service = create(Class.forName(implementation, true, serviceClass.getClassLoader()));
        }
        catch (ClassNotFoundException e) {
          throw new IllegalStateException("Cannot find service " + implementation, e);
        }
      }
      else if (serviceClass.isAnnotationPresent(Service.class)) {
        service = create(serviceClass);
      }
      else {
        return null;
      }
      myServices.put(serviceClass, service);
    }
    return serviceClass.cast(service);
  }

  @Override
  @SuppressWarnings("unchecked")
  public synchronized <L> List<L> getListeners(Class<L> listenerClass) {
    List<?> listeners = myListeners.get(listenerClass);
    if (listeners == null) {
      Application application = ApplicationManager.getApplication();
      List<Object> created = new ArrayList<>();
      if (application != null) {
        for (String name : application.getProjectListenerClasses(listenerClass.getName())) {
          try {
            created.add(create(Class.forName(name, true, listenerClass.getClassLoader())));
          }
          catch (ClassNotFoundException e) {
            throw new IllegalStateException("Cannot find listener " + name, e);
          }
        }
      }
      listeners = List.copyOf(created);
      myListeners.put(listenerClass, listeners);
    }
    return (List<L>)listeners;
  }

  private Object create(Class<?> aClass) {
    try {
      // a service that takes the project's coroutine scope
      var constructor = aClass.getDeclaredConstructor(Project.class, kotlinx.coroutines.CoroutineScope.class);
      constructor.setAccessible(true);
      // Every service built here gets the same project scope, myScope, unlike the IntelliJ
      // Platform, which gives each service its own child scope that is cancelled with that
      // service.
      return constructor.newInstance(this, myScope);
    }
    catch (NoSuchMethodException e) {
      // the other forms below
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create " + aClass.getName(), e);
    }
    try {
      var constructor = aClass.getDeclaredConstructor(Project.class);
      constructor.setAccessible(true);
      return constructor.newInstance(this);
    }
    catch (NoSuchMethodException e) {
      return ExtensionsArea.instantiate(aClass.getName(), aClass.getClassLoader());
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create " + aClass.getName(), e);
    }
  }
}
