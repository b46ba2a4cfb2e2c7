// Stand-in for the IDE host's scanner that takes every run of identifier characters as a word.
package com.intellij.lang.cacheBuilder;

public class SimpleWordsScanner implements WordsScanner {
}
