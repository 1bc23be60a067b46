/*
 * A raw ArrayList subclass that adds no behaviour. Its constructor only calls super, so it acts
 * exactly like an empty ArrayList and does not check the type of its elements.
 */
package garrilor;

import java.util.ArrayList;

public class QueueManagers extends ArrayList {
  public static final String SHORT_COPYRIGHT_STRING =
    "(c) Copyright IBM Corporation 2005, 2008";
  public static final String SCCSID = 
    "@(#) com.ibm.mq.tools.ras/src/garrilor/QueueManagers.java, jmscc, k000, k000-L111005.1  1.1 09/08/20 16:34:59";
  public static final String LONG_COPYRIGHT_STRING = 
    "Licensed Materials - Property of IBM 63H9336 " +
    "(c) Copyright IBM Corp. 2005, 2008. All Rights Reserved. " +
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  public QueueManagers() {
    super();
  }
}
