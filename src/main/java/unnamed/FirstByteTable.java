package unnamed;

final class FirstByteTable extends ByteSource {
    FirstByteTable(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getBytes() {
        return BlobDecoder.decode("");
    }
}
