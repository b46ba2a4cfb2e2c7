// Stand-in for the IDE host's yes/no/unsure answer.
package com.intellij.util;

public enum ThreeState { YES, NO, UNSURE }
