package app.oid;

import qo.u_2;

/**
 * Each constant is built through r from oidRoot or from another constant here. Interface fields
 * are static final and set in textual order, so a base such as oid301_3 or oid401 must stay above
 * every constant derived from it.
 */
public interface Oids {
   /**
    * Every other constant descends from this one, directly or through oid301_3 or oid401.
    */
   u_2 oidRoot   = new u_2("1.2.156.10197.1");
   u_2 oid101_1  = oidRoot.r("101.1");
   u_2 oid101_2  = oidRoot.r("101.2");
   u_2 oid101_3  = oidRoot.r("101.3");
   u_2 oid101_4  = oidRoot.r("101.4");
   u_2 oid102_1  = oidRoot.r("102.1");
   u_2 oid102_2  = oidRoot.r("102.2");
   u_2 oid102_3  = oidRoot.r("102.3");
   u_2 oid102_4  = oidRoot.r("102.4");
   u_2 oid102_5  = oidRoot.r("102.5");
   u_2 oid102_6  = oidRoot.r("102.6");
   u_2 oid103_1  = oidRoot.r("103.1");
   u_2 oid103_2  = oidRoot.r("103.2");
   u_2 oid103_3  = oidRoot.r("103.3");
   u_2 oid103_4  = oidRoot.r("103.4");
   u_2 oid103_5  = oidRoot.r("103.5");
   u_2 oid103_6  = oidRoot.r("103.6");
   u_2 oid104_1  = oidRoot.r("104.1");
   u_2 oid104_2  = oidRoot.r("104.2");
   u_2 oid104_3  = oidRoot.r("104.3");
   u_2 oid104_4  = oidRoot.r("104.4");
   u_2 oid104_5  = oidRoot.r("104.5");
   u_2 oid104_6  = oidRoot.r("104.6");
   u_2 oid104_7  = oidRoot.r("104.7");
   u_2 oid104_8  = oidRoot.r("104.8");
   u_2 oid104_9  = oidRoot.r("104.9");
   u_2 oid104_10 = oidRoot.r("104.10");
   u_2 oid104_11 = oidRoot.r("104.11");

   u_2 oid104_12  = oidRoot.r("104.12");
   u_2 oid104_100 = oidRoot.r("104.100");

   u_2 oid201 = oidRoot.r("201");
   u_2 oid301 = oidRoot.r("301");
   u_2 oid301_1 = oidRoot.r("301.1");
   u_2 oid301_2 = oidRoot.r("301.2");
   u_2 oid301_3 = oidRoot.r("301.3");
   u_2 oid301_101 = oidRoot.r("301.101");

   /**
    * This group hangs off oid301_3 rather than oidRoot, so its suffixes are relative to that
    * constant.
    */
   u_2 oidIArc1 = oid301_3.r("1");
   u_2 oidIArc2 = oid301_3.r("2");
   u_2 oidIArc2_1 = oid301_3.r("2.1");
   u_2 oidIArc2_2 = oid301_3.r("2.2");
   u_2 oidIArc2_3 = oid301_3.r("2.3");
   u_2 oidIArc2_4 = oid301_3.r("2.4");
   u_2 oidIArc2_5 = oid301_3.r("2.5");
   u_2 oidIArc2_6 = oid301_3.r("2.6");
   u_2 oidIArc2_7 = oid301_3.r("2.7");
   u_2 oidIArc2_8 = oid301_3.r("2.8");
   u_2 oidIArc2_9 = oid301_3.r("2.9");
   u_2 oidIArc2_10 = oid301_3.r("2.10");
   u_2 oidIArc2_11 = oid301_3.r("2.11");

   u_2 oid302 = oidRoot.r("302");
   u_2 oid302_1 = oidRoot.r("302.1");
   u_2 oid302_2 = oidRoot.r("302.2");
   u_2 oid302_3 = oidRoot.r("302.3");
   u_2 oid401 = oidRoot.r("401");
   /**
    * Derived from oid401, not oidRoot, so its suffix is the single arc "2".
    */
   u_2 oid401_2 = oid401.r("2");
   u_2 oid501 = oidRoot.r("501");
   u_2 oid502 = oidRoot.r("502");
   u_2 oid503 = oidRoot.r("503");
   u_2 oid504 = oidRoot.r("504");
   u_2 oid505 = oidRoot.r("505");
   u_2 oid506 = oidRoot.r("506");
   u_2 oid507 = oidRoot.r("507");

   u_2 oid520 = oidRoot.r("520");
   u_2 oid521 = oidRoot.r("521");
   u_2 oid522 = oidRoot.r("522");
}
