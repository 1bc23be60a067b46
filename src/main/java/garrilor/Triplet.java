/*
 * Holds three strings: the first two go to the Pair constructor and the third is kept here,
 * readable through getS3 by subclasses and by classes in the same package.
 */
package garrilor;

public class Triplet extends Pair {
	
	public static final String SHORT_COPYRIGHT_STRING="(c) Copyright IBM Corporation 2005, 2008";
	public static final String SCCSID="@(#) com.ibm.mq.tools.ras/src/garrilor/Triplet.java, clienttools, k000, k000-L111005.1  1.2 09/07/27 11:21:36";
	public static final String LONG_COPYRIGHT_STRING=
	   "Licensed Materials - Property of IBM" +
	   " 63H9336 (c) Copyright IBM Corp. 2005, 2008. All Rights Reserved." +
	   " US Government Users Restricted Rights - Use, duplication or" +
	   " disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private String s3;

	public Triplet(String s1, String s2, String s3) {
		super(s1, s2);
		this.s3 = s3;
	}
	
	/**
	 * Returns the third string exactly as the constructor stored it, null included, since no check
	 * is made.
	 */
	protected String getS3() {
		return s3;
	}

}
