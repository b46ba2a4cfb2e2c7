// Stand-in for the DAP platform's mapping between the adapter's source paths and the IDE's files.
package com.intellij.platform.dap

import com.intellij.openapi.vfs.VirtualFile

interface DapVirtualFileResolver {
  fun resolveFile(path: String): VirtualFile?
  fun getAdapterPath(file: VirtualFile): String
}
