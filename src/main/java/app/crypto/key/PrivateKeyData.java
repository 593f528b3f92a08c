package app.crypto.key;

public class PrivateKeyData extends NamedKey {
    public final byte[] encodedKey;

    public PrivateKeyData(byte[] key, String name) {
        super(false,name);
        // As in PublicKeyData, both storage and getter pass the bytes through ur.a_2.d.
        this.encodedKey = ur.a_2.d(key);
    }

    public byte[] getEncodedKey() {
        return ur.a_2.d(encodedKey);
    }
}
