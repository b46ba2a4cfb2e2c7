// Stand-in for the IDE host's compression helper, handing on to lz4-java: the original length,
// the compressed length, then the LZ4 block.
package com.intellij.util;

import net.jpountz.lz4.LZ4Compressor;
import net.jpountz.lz4.LZ4Factory;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class CompressionUtil {
  private static final LZ4Factory FACTORY = LZ4Factory.fastestJavaInstance();

  private CompressionUtil() {
  }

  public static int writeCompressed(DataOutput out, byte[] bytes, int start, int length) throws IOException {
    LZ4Compressor compressor = FACTORY.fastCompressor();
    byte[] compressed = new byte[compressor.maxCompressedLength(length)];
    int compressedLength = compressor.compress(bytes, start, length, compressed, 0);
    out.writeInt(length);
    out.writeInt(compressedLength);
    out.write(compressed, 0, compressedLength);
    return compressedLength;
  }

  public static byte[] readCompressed(DataInput in) throws IOException {
    int length = in.readInt();
    byte[] compressed = new byte[in.readInt()];
    in.readFully(compressed);
    byte[] result = new byte[length];
    FACTORY.fastDecompressor().decompress(compressed, 0, result, 0, length);
    return result;
  }
}
