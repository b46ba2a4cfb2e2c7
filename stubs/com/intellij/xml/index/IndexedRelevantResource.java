// Stand-in for the host's entry of an XML resource index: the file, its key and value, and how
// relevant it is to the file that asks.
package com.intellij.xml.index;

import com.intellij.openapi.vfs.VirtualFile;

public class IndexedRelevantResource<K, V> implements Comparable<IndexedRelevantResource<K, V>> {
  private final VirtualFile myFile;
  private final K myKey;
  private final V myValue;
  private final ResourceRelevance myRelevance;

  public IndexedRelevantResource(VirtualFile file, K key, V value, ResourceRelevance relevance) {
    myFile = file;
    myKey = key;
    myValue = value;
    myRelevance = relevance;
  }

  public VirtualFile getFile() {
    return myFile;
  }

  public ResourceRelevance getRelevance() {
    return myRelevance;
  }

  public K getKey() {
    return myKey;
  }

  public V getValue() {
    return myValue;
  }

  /** By relevance: the more relevant resource is the greater. */
  @Override
  public int compareTo(IndexedRelevantResource<K, V> o) {
    return myRelevance.compareTo(o.myRelevance);
  }
}
