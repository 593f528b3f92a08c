package app.crypto.key;

public class PublicKeyData extends NamedKey {
    public final byte[] encodedKey;

    public PublicKeyData(byte[] key, String name) {
        super(true,name);
        // The array is passed through ur.a_2.d both when stored and when returned, never kept or
        // handed out directly.
        this.encodedKey = ur.a_2.d(key);
    }

    public byte[] getEncodedKey() {
        return ur.a_2.d(encodedKey);
    }
}
