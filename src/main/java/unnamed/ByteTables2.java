/*
 * Holds a shared array of two decoders, each an anonymous ByteSource subclass built from one
 * decoded blob and overriding bytes() with another.
 */
package unnamed;

final class ByteTables2 {
    final static BlobDecoder[] tables = new BlobDecoder[]{
            new ByteSource(BlobDecoder.decode("")) {
                @Override
                protected byte[] bytes() {
                    return BlobDecoder.decode("");
                }
            },
            new ByteSource(BlobDecoder.decode("")) {
                @Override
                protected byte[] bytes() {
                    return BlobDecoder.decode("");
                }
            }};
}
