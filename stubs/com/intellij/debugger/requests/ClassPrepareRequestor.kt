// Stand-in for the debugger's requestor told when a class it waits for is prepared.
package com.intellij.debugger.requests

interface ClassPrepareRequestor
