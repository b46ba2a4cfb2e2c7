// Stand-in for the IDE host's message bundle: the properties file of the path, read through the
// class loader of the given class, with {0}-style parameters.
package com.intellij;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class DynamicBundle {
  private final ResourceBundle myBundle;

  public DynamicBundle(Class<?> bundleClass, String pathToBundle) {
    myBundle = ResourceBundle.getBundle(pathToBundle, java.util.Locale.ROOT, bundleClass.getClassLoader());
  }

  public String getMessage(String key, Object... params) {
    String pattern = myBundle.getString(key);
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
