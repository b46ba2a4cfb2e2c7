// Stand-in for the IDE host's data context: what an action sees of the place it was invoked in.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.Nullable;


public interface DataContext {
  <T> @Nullable T getData(DataKey<T> key);

}
