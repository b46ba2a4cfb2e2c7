// Stand-in for the IDE host's shortcut property to the running application.
@file:JvmName("ApplicationPropertyKt")
package com.intellij.util

import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager

val application: Application
  get() = ApplicationManager.getApplication()
