package unnamed;

/**
 * Common type of BitslicedRound, BitslicedTransform and StateTransform. Each of them names its one
 * operation differently, so each operation has an empty default here.
 */
public interface BlockProcessor {
    default void processBlock(byte[] in, byte[] out) {}
    default void transform(byte[] in, byte[] out) {}
    default void compress(byte[] in, byte[] out) {}
}
