// Stand-in for the IDE host's list that is small when it holds one item: here a plain array list.
package com.intellij.util;

import java.util.ArrayList;

public class SmartList<E> extends ArrayList<E> {
}
