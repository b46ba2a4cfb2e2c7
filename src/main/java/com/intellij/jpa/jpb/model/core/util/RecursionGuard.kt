package com.intellij.jpa.jpb.model.core.util

/**
 * Keeps a computation from entering itself again for the same key: a walk over a graph that may hold
 * cycles (embedded types that embed each other) shares one guard.
 */
class RecursionGuard {
  private val inProgress = mutableSetOf<Any>()

  /** The computation's result; null, without computing, when the key is being computed already. */
  fun <T> computeWithAssertionNoRecursion(key: Any, computation: () -> T): T? {
    if (!inProgress.add(key)) return null
    try {
      return computation()
    }
    finally {
      inProgress.remove(key)
    }
  }
}
