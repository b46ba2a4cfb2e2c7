// Stand-in for fleet's flow helper: gathers the items of a flow into lists, one list per window of
// timeoutMs that begins with an item; the last list goes out when the flow ends.
@file:JvmName("ChunkedByTimeoutKt")

package fleet.util.async

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.produceIn
import kotlinx.coroutines.withTimeoutOrNull

fun <T> Flow<T>.chunkedByTimeout(timeoutMs: Long): Flow<List<T>> = flow {
  coroutineScope {
    val items = this@chunkedByTimeout.produceIn(this)
    var closed = false
    while (!closed) {
      val first = items.receiveCatching()
      if (first.isClosed) break
      val chunk = mutableListOf<T>(first.getOrThrow())
      withTimeoutOrNull(timeoutMs) {
        while (true) {
          val next = items.receiveCatching()
          if (next.isClosed) {
            closed = true
            break
          }
          chunk.add(next.getOrThrow())
        }
      }
      emit(chunk)
    }
  }
}
