/*
 * Wraps a Bouncy Castle NewHope private key as a java.security PrivateKey, built from a PKCS#8
 * PrivateKeyInfo. load keeps the info's attributes and converts its key data into
 * NHPrivateKeyParameters, and getEncoded rebuilds PKCS#8 bytes from both.
 */
package keys;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;

import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.pqc.crypto.newhope.NHPrivateKeyParameters;
import org.bouncycastle.pqc.crypto.util.PrivateKeyFactory;
import org.bouncycastle.pqc.crypto.util.PrivateKeyInfoFactory;
import org.bouncycastle.util.Arrays;

public class EncodedPrivateKey implements Key, PrivateKey {
    /**
     * Both fields are transient, so default Java serialization of this Key skips them.
     */
    public transient ASN1Set algorithmId;
    public transient NHPrivateKeyParameters privateKeyInfo;

    public EncodedPrivateKey(PrivateKeyInfo key) throws IOException {
        load(key);
    }

    public final void load(PrivateKeyInfo key) throws IOException {
        algorithmId = key.getAttributes();
        // The cast throws ClassCastException if the factory returns parameters for another
        // algorithm.
        privateKeyInfo = (NHPrivateKeyParameters) PrivateKeyFactory.createKey(key);
    }

    public boolean equals(Object object) {
        if (!(object instanceof EncodedPrivateKey)) {
            return false;
        }
        EncodedPrivateKey anotherKey = (EncodedPrivateKey) object;
        // equals and hashCode use only the secret data array, so keys with equal data but
        // different attributes are equal.
        return Arrays.areEqual(privateKeyInfo.getSecData(), anotherKey.privateKeyInfo.getSecData());
    }

    @Override
    public final String getAlgorithm() {
        return "NH";
    }

    public byte[] getEncoded() {
        try {
            return PrivateKeyInfoFactory.createPrivateKeyInfo(privateKeyInfo, algorithmId).getEncoded();
        } catch (IOException ignored) {
            // An encoding failure returns null instead of throwing.
            return null;
        }
    }

    @Override
    public String getFormat() {
        return "PKCS#8";
    }

    public int hashCode() {
        return Arrays.hashCode(privateKeyInfo.getSecData());
    }

}
