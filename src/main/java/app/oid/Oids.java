/*
 * Declares a fixed tree of ASN.1 object identifiers, all built from the one root oidRoot by
 * branch, which appends the given arcs to the parent's dotted string. As interface fields they are
 * implicitly public, static and final, and they are initialised in declaration order when the
 * interface is first used. Names follow the appended arcs: oid104_10 is the root followed by
 * 104.10.
 */
package app.oid;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public interface Oids {
   ASN1ObjectIdentifier oidRoot   = new ASN1ObjectIdentifier("1.2.156.10197.1");
   /**
    * Example: oid101_1 is 1.2.156.10197.1 with 101.1 appended, giving 1.2.156.10197.1.101.1.
    */
   ASN1ObjectIdentifier oid101_1  = oidRoot.branch("101.1");
   ASN1ObjectIdentifier oid101_2  = oidRoot.branch("101.2");
   ASN1ObjectIdentifier oid101_3  = oidRoot.branch("101.3");
   ASN1ObjectIdentifier oid101_4  = oidRoot.branch("101.4");
   ASN1ObjectIdentifier oid102_1  = oidRoot.branch("102.1");
   ASN1ObjectIdentifier oid102_2  = oidRoot.branch("102.2");
   ASN1ObjectIdentifier oid102_3  = oidRoot.branch("102.3");
   ASN1ObjectIdentifier oid102_4  = oidRoot.branch("102.4");
   ASN1ObjectIdentifier oid102_5  = oidRoot.branch("102.5");
   ASN1ObjectIdentifier oid102_6  = oidRoot.branch("102.6");
   ASN1ObjectIdentifier oid103_1  = oidRoot.branch("103.1");
   ASN1ObjectIdentifier oid103_2  = oidRoot.branch("103.2");
   ASN1ObjectIdentifier oid103_3  = oidRoot.branch("103.3");
   ASN1ObjectIdentifier oid103_4  = oidRoot.branch("103.4");
   ASN1ObjectIdentifier oid103_5  = oidRoot.branch("103.5");
   ASN1ObjectIdentifier oid103_6  = oidRoot.branch("103.6");
   ASN1ObjectIdentifier oid104_1  = oidRoot.branch("104.1");
   ASN1ObjectIdentifier oid104_2  = oidRoot.branch("104.2");
   ASN1ObjectIdentifier oid104_3  = oidRoot.branch("104.3");
   ASN1ObjectIdentifier oid104_4  = oidRoot.branch("104.4");
   ASN1ObjectIdentifier oid104_5  = oidRoot.branch("104.5");
   ASN1ObjectIdentifier oid104_6  = oidRoot.branch("104.6");
   ASN1ObjectIdentifier oid104_7  = oidRoot.branch("104.7");
   ASN1ObjectIdentifier oid104_8  = oidRoot.branch("104.8");
   ASN1ObjectIdentifier oid104_9  = oidRoot.branch("104.9");
   ASN1ObjectIdentifier oid104_10 = oidRoot.branch("104.10");
   ASN1ObjectIdentifier oid104_11 = oidRoot.branch("104.11");

   ASN1ObjectIdentifier oid104_12  = oidRoot.branch("104.12");
   ASN1ObjectIdentifier oid104_100 = oidRoot.branch("104.100");

   /**
    * oid201 and oid301 add a single arc to the root. The oid301_* fields below share oid301's
    * prefix but are built from the root directly.
    */
   ASN1ObjectIdentifier oid201 = oidRoot.branch("201");
   ASN1ObjectIdentifier oid301 = oidRoot.branch("301");
   ASN1ObjectIdentifier oid301_1 = oidRoot.branch("301.1");
   ASN1ObjectIdentifier oid301_2 = oidRoot.branch("301.2");
   ASN1ObjectIdentifier oid301_3 = oidRoot.branch("301.3");
   ASN1ObjectIdentifier oid301_101 = oidRoot.branch("301.101");

   /**
    * This group branches from oid301_3, not from the root, so oidIArc2_1 is
    * 1.2.156.10197.1.301.3.2.1. Moving the group above oid301_3 would be an illegal forward
    * reference.
    */
   ASN1ObjectIdentifier oidIArc1 = oid301_3.branch("1");
   ASN1ObjectIdentifier oidIArc2 = oid301_3.branch("2");
   ASN1ObjectIdentifier oidIArc2_1 = oid301_3.branch("2.1");
   ASN1ObjectIdentifier oidIArc2_2 = oid301_3.branch("2.2");
   ASN1ObjectIdentifier oidIArc2_3 = oid301_3.branch("2.3");
   ASN1ObjectIdentifier oidIArc2_4 = oid301_3.branch("2.4");
   ASN1ObjectIdentifier oidIArc2_5 = oid301_3.branch("2.5");
   ASN1ObjectIdentifier oidIArc2_6 = oid301_3.branch("2.6");
   ASN1ObjectIdentifier oidIArc2_7 = oid301_3.branch("2.7");
   ASN1ObjectIdentifier oidIArc2_8 = oid301_3.branch("2.8");
   ASN1ObjectIdentifier oidIArc2_9 = oid301_3.branch("2.9");
   ASN1ObjectIdentifier oidIArc2_10 = oid301_3.branch("2.10");
   ASN1ObjectIdentifier oidIArc2_11 = oid301_3.branch("2.11");

   ASN1ObjectIdentifier oid302 = oidRoot.branch("302");
   ASN1ObjectIdentifier oid302_1 = oidRoot.branch("302.1");
   ASN1ObjectIdentifier oid302_2 = oidRoot.branch("302.2");
   ASN1ObjectIdentifier oid302_3 = oidRoot.branch("302.3");
   ASN1ObjectIdentifier oid401 = oidRoot.branch("401");
   /**
    * This also branches from a child, oid401, giving the same dotted value as branching 401.2 from
    * the root.
    */
   ASN1ObjectIdentifier oid401_2 = oid401.branch("2");
   ASN1ObjectIdentifier oid501 = oidRoot.branch("501");
   ASN1ObjectIdentifier oid502 = oidRoot.branch("502");
   ASN1ObjectIdentifier oid503 = oidRoot.branch("503");
   ASN1ObjectIdentifier oid504 = oidRoot.branch("504");
   ASN1ObjectIdentifier oid505 = oidRoot.branch("505");
   ASN1ObjectIdentifier oid506 = oidRoot.branch("506");
   ASN1ObjectIdentifier oid507 = oidRoot.branch("507");

   ASN1ObjectIdentifier oid520 = oidRoot.branch("520");
   ASN1ObjectIdentifier oid521 = oidRoot.branch("521");
   ASN1ObjectIdentifier oid522 = oidRoot.branch("522");
}
