package keys;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;

import qo.c0_2;

public class EncodedPrivateKey implements Key, PrivateKey {
    public transient c0_2 algorithmId;
    public transient rq.a_2 privateKeyInfo;

    public EncodedPrivateKey(gp.b_2 key) throws IOException {
        load(key);
    }

    public final void load(gp.b_2 key) throws IOException {
        algorithmId = key.h();
        privateKeyInfo = (rq.a_2) zq.a_2.b(key);
    }

    public boolean equals(Object object) {
        if (!(object instanceof EncodedPrivateKey)) {
            return false;
        }
        EncodedPrivateKey anotherKey = (EncodedPrivateKey) object;
        return ur.a_2.c(privateKeyInfo.a(), anotherKey.privateKeyInfo.a());
    }

    @Override
    public final String getAlgorithm() {
        return "NH";
    }

    public byte[] getEncoded() {
        try {
            return zq.b_2.a(privateKeyInfo, algorithmId).getEncoded();
        } catch (IOException ignored) {
            return null;
        }
    }

    @Override
    public String getFormat() {
        return "PKCS#8";
    }

    public int hashCode() {
        return ur.a_2.q(privateKeyInfo.a());
    }

}
