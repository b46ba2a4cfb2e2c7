// Stand-in for the IDE host's persistent hash map: a map kept in one file, which holds the
// entries as written by the key descriptor and the value externalizer (a count, then each key's
// and value's bytes). Values are read back through the externalizer on each get.
package com.intellij.util.io;

import java.io.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps every entry in memory and rewrites its one file in full on each put, while the IDE's map
 * appends to several storage files; only the constructor reads the file.
 */
public class PersistentHashMap<Key, Value> {
  private final Path myFile;
  private final KeyDescriptor<Key> myKeyDescriptor;
  private final DataExternalizer<Value> myValueExternalizer;
  private final Map<KeyRef, byte[]> myEntries = new LinkedHashMap<>();
  private boolean myClosed;

  public PersistentHashMap(Path file, KeyDescriptor<Key> keyDescriptor, DataExternalizer<Value> valueExternalizer) throws IOException {
    myFile = file;
    myKeyDescriptor = keyDescriptor;
    myValueExternalizer = valueExternalizer;
    Files.createDirectories(file.toAbsolutePath().getParent());
    if (Files.exists(file)) {
      try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(file)))) {
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
          Key key = keyDescriptor.read(new DataInputStream(new ByteArrayInputStream(readBytes(in))));
          myEntries.put(new KeyRef(key), readBytes(in));
        }
      }
    }
  }

  public synchronized void put(Key key, Value value) throws IOException {
    checkOpen();
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    myValueExternalizer.save(new DataOutputStream(bytes), value);
    myEntries.put(new KeyRef(key), bytes.toByteArray());
    flush();
  }

  /** The value stored under the key, or null. */
  public synchronized Value get(Key key) throws IOException {
    checkOpen();
    byte[] bytes = myEntries.get(new KeyRef(key));
    return bytes == null ? null : myValueExternalizer.read(new DataInputStream(new ByteArrayInputStream(bytes)));
  }

  /**
   * Only sets the flag, unlike the IDE's map, which flushes and releases its files here; each put
   * has already written the file.
   */
  public synchronized void close() {
    myClosed = true;
  }

  /** Closes the map and deletes its file. */
  public synchronized void closeAndClean() throws IOException {
    myClosed = true;
    myEntries.clear();
    Files.deleteIfExists(myFile);
  }

  private void checkOpen() throws IOException {
    if (myClosed) throw new IOException("The map " + myFile + " is closed");
  }

  private void flush() throws IOException {
    try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(myFile)))) {
      out.writeInt(myEntries.size());
      for (Map.Entry<KeyRef, byte[]> entry : myEntries.entrySet()) {
        ByteArrayOutputStream key = new ByteArrayOutputStream();
        myKeyDescriptor.save(new DataOutputStream(key), entry.getKey().myKey);
        writeBytes(out, key.toByteArray());
        writeBytes(out, entry.getValue());
      }
    }
  }

  private static byte[] readBytes(DataInputStream in) throws IOException {
    byte[] bytes = new byte[in.readInt()];
    in.readFully(bytes);
    return bytes;
  }

  private static void writeBytes(DataOutputStream out, byte[] bytes) throws IOException {
    out.writeInt(bytes.length);
    out.write(bytes);
  }

  private final class KeyRef {
    private final Key myKey;

    private KeyRef(Key key) {
      myKey = key;
    }

    @Override
    public boolean equals(Object o) {
      //noinspection unchecked
      return o instanceof PersistentHashMap<?, ?>.KeyRef other && myKeyDescriptor.isEqual(myKey, (Key)other.myKey);
    }

    @Override
    public int hashCode() {
      return myKeyDescriptor.getHashCode(myKey);
    }
  }
}
