// Stand-in for the IDE host's virtual file system.
package com.intellij.openapi.vfs;

public abstract class VirtualFileSystem {
}
