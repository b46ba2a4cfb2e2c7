// Stand-in for the IDE host's listener of pointed-to files.
package com.intellij.openapi.vfs.pointers;

public interface VirtualFilePointerListener {
}
