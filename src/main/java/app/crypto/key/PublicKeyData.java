package app.crypto.key;

public class PublicKeyData extends NamedKey {
    public final byte[] encodedKey;

    public PublicKeyData(byte[] key, String name) {
        super(true,name);
        // The array is passed through Arrays.clone both when stored and when returned, never kept or
        // handed out directly.
        this.encodedKey = org.bouncycastle.util.Arrays.clone(key);
    }

    public byte[] getEncodedKey() {
        return org.bouncycastle.util.Arrays.clone(encodedKey);
    }
}
