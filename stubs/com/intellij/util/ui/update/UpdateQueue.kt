// Stand-in for the IDE host's queue of updates: queued requests are merged, the latest runs.
package com.intellij.util.ui.update

interface UpdateQueue<T> {
  fun queue(request: T)
}
