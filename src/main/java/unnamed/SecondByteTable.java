package unnamed;

final class SecondByteTable extends ByteSource {
    SecondByteTable(byte[] bytes) {super(bytes);}

    @Override
    protected byte[] getBytes() {
        return BlobDecoder.decode("");
    }
}
