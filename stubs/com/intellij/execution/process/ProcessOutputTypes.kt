// Stand-in for the IDE host's kinds of process output.
package com.intellij.execution.process

import com.intellij.openapi.util.Key

object ProcessOutputTypes {
  @JvmField val STDOUT: Key<Any> = Key.create("stdout")
  @JvmField val STDERR: Key<Any> = Key.create("stderr")
  @JvmField val SYSTEM: Key<Any> = Key.create("system")
}
