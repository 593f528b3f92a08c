/*
 * Holds six ASN.1 object identifiers under the shared arc 1.2.392.200011.61.1.1. As interface
 * fields they are public, static and final in Java, so each is created once when the interface is
 * initialized.
 */
package oid;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public interface CertificateOids {
    ASN1ObjectIdentifier signAlgorithmOid = new ASN1ObjectIdentifier("1.2.392.200011.61.1.1.1.2");
    ASN1ObjectIdentifier encryptAlgorithmOid = new ASN1ObjectIdentifier("1.2.392.200011.61.1.1.1.3");
    ASN1ObjectIdentifier hashAlgorithmOid = new ASN1ObjectIdentifier("1.2.392.200011.61.1.1.1.4");
    ASN1ObjectIdentifier signatureOid = new ASN1ObjectIdentifier("1.2.392.200011.61.1.1.3.2");
    ASN1ObjectIdentifier keyExchangeOid = new ASN1ObjectIdentifier("1.2.392.200011.61.1.1.3.3");
    ASN1ObjectIdentifier curveOid = new ASN1ObjectIdentifier("1.2.392.200011.61.1.1.3.4");
}
