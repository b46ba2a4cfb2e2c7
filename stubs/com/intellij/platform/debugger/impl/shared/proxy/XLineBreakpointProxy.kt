// Stand-in for the debugger's view of a line breakpoint that the front end and the back end share;
// the project only hands it on.
package com.intellij.platform.debugger.impl.shared.proxy

interface XLineBreakpointProxy
