// Stand-in for the IDE host's scanner of the words of a text, for the word index.
package com.intellij.lang.cacheBuilder;

public interface WordsScanner {
}
