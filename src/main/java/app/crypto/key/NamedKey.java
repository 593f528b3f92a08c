package app.crypto.key;

/**
 * Adds a name to the base class. The flag goes to super inverted, and name is stored even if
 * null.
 */
public class NamedKey extends org.bouncycastle.crypto.params.AsymmetricKeyParameter {
    public final String name;

    public NamedKey(boolean isPublic, String name) {
        super(!isPublic);
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
