package oid;

import qo.u_2;

public interface CertificateOids {
    u_2 signAlgorithmOid = new u_2("1.2.392.200011.61.1.1.1.2");
    u_2 encryptAlgorithmOid = new u_2("1.2.392.200011.61.1.1.1.3");
    u_2 hashAlgorithmOid = new u_2("1.2.392.200011.61.1.1.1.4");
    u_2 signatureOid = new u_2("1.2.392.200011.61.1.1.3.2");
    u_2 keyExchangeOid = new u_2("1.2.392.200011.61.1.1.3.3");
    u_2 curveOid = new u_2("1.2.392.200011.61.1.1.3.4");
}
