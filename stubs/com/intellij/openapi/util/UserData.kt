// Stand-in for the IDE host's user-data helpers.
@file:JvmName("UserDataKt")
package com.intellij.openapi.util

fun <T> UserDataHolder.removeUserData(key: Key<T>) {
  putUserData(key, null)
}
