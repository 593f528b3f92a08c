package app.crypto.key;

public class PrivateKeyData extends NamedKey {
    public final byte[] encodedKey;

    public PrivateKeyData(byte[] key, String name) {
        super(false,name);
        // As in PublicKeyData, both storage and getter pass the bytes through Arrays.clone.
        this.encodedKey = org.bouncycastle.util.Arrays.clone(key);
    }

    public byte[] getEncodedKey() {
        return org.bouncycastle.util.Arrays.clone(encodedKey);
    }
}
