package unnamed;

final class ByteTables {
    static final BlobDecoder[] tables = {
            new FirstByteTable(BlobDecoder.decode("")),
            new SecondByteTable(BlobDecoder.decode(""))
    };
}
