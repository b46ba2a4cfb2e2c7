// Stand-in for the IDE host's file-based index whose keys carry no values.
package com.intellij.util.indexing;

import com.intellij.util.io.KeyDescriptor;

public abstract class ScalarIndexExtension<K> {
  public abstract ID<K, Void> getName();

  public abstract DataIndexer<K, Void, FileContent> getIndexer();

  public abstract KeyDescriptor<K> getKeyDescriptor();

  public abstract FileBasedIndex.InputFilter getInputFilter();

  public abstract boolean dependsOnFileContent();

  public abstract int getVersion();
}
