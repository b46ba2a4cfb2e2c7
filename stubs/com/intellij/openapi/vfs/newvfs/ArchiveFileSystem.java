// Stand-in for the IDE host's file system of archive entries.
package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.vfs.VirtualFileSystem;

public abstract class ArchiveFileSystem extends VirtualFileSystem {
}
