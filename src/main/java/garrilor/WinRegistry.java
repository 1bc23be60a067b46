package garrilor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses a UTF-16 regedit export as a state machine. For the new root key, states 7-8 read only
 * WorkPath. For the old key, states 0-5 read WorkPath and each queue manager stanza. State 6 ends
 * the loop.
 */
public class WinRegistry {
	
	public static final String SHORT_COPYRIGHT_STRING="(c) Copyright IBM Corporation 2005, 2011";
	public static final String SCCSID="@(#) com.ibm.mq.tools.ras/src/garrilor/WinRegistry.java, clienttools, k000, k000-L111005.1  1.13 11/08/17 14:13:38";
	public static final String LONG_COPYRIGHT_STRING=
	   "Licensed Materials - Property of IBM" +
	   " 63H9336 (c) Copyright IBM Corp. 2005, 2008. All Rights Reserved." +
	   " US Government Users Restricted Rights - Use, duplication or" +
	   " disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private static final String CLASSNAME="WinRegistry";
	
	// registry constants
	private static String newkey = "HKEY_LOCAL_MACHINE\\SOFTWARE\\IBM\\WebSphere MQ";
	/**
	 * currentVersionKey lacks the closing bracket, so it works as a prefix. currentVersionHeader,
	 * queueManagerHeader and newKeyHeader end in "]" to match whole header lines.
	 */
	private static String currentVersionKey = "[HKEY_LOCAL_MACHINE\\SOFTWARE\\IBM\\MQSeries\\CurrentVersion";
	private static String currentVersionHeader = currentVersionKey + "]";
	private static String configurationKey = currentVersionKey + "\\Configuration";
	private static String queueManagerKey = currentVersionKey + "\\Configuration\\QueueManager";
	private static String queueManagerHeader = queueManagerKey + "]";
	private static String queueManagerChildKey = queueManagerKey + "\\";
	
	/**
	 * Set for the current queue manager: qmKey is its header without "]", qmLogKey is its Log subkey.
	 * While they are empty, validLine accepts any line.
	 */
	private String qmKey="";
	private String qmLogKey="";
	
	private static String newKeyHeader = "[" + newkey + "]";
	
	private Logger logger;
	
	private ArrayList qm_list;
	
	private String work_path="";

	public String getWork_path() {
		return work_path;
	}

	private void setWork_path(String work_path) {
		this.work_path = work_path;
		logger.log(CLASSNAME, "found work path " + work_path, 'V');
	}

	public WinRegistry(String filename, String rootkey, Logger logger) throws Exception {
		
		// regedit export files are read as UTF-16
		
		// may need to access two files
		this.logger = logger;

		qm_list = new ArrayList();
		
		BufferedReader in=null;
		
		try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(filename),"UTF-16"));
		} catch (FileNotFoundException e) {
			// ignore if can't find - just try alternative registry hive
			// unless this is the latest key - this means nothing installed
			
			if(rootkey.equals(newkey)) {
				// problem
				throw e;
			} else {
				// no point in trying to get info from old location as can't be found - set qm list to null
				qm_list=null;
			}
		}
		
		if(in!=null) {
			
			logger.log(CLASSNAME, "opened file " + filename);
			
			String str="";
			
			boolean looking=true;
			
			// variables to keep track of where we are in the file
			boolean found_config=false;
			boolean found_qm=false;
			boolean logFound=false;
			
			String qm_name="";
			String qm_prefix="";
			String qm_directory="";
			String qm_log="";
			String qm_datapath="";
			String qm_installation="";

			String lastKey="";
			
			boolean bReadLine=true;
			
			int state;
			
			if(rootkey.equals(newkey)) {
				// new way only
				state=7;
			} else {
				// old for backwards compatibility
				state=0;
			}
		
			while(looking) {
			
				if(bReadLine) {
					// bReadLine is false only when state 3 hands a new queue manager header back
					// to state 2, so that line is examined again.
					str=in.readLine();
				}
				
				bReadLine=true;
				
				logger.log(CLASSNAME, "read line: "+str, 'V');
				
				// At end of file, state 6 stops the loop before str is used. A queue manager still
				// open in state 3 or 4 is first finished by state 3, as at any other line; the next
				// read then meets the end of file again.
				if(str==null) {
					if(state==3 || state==4) {
						state=3;
						str="";
					} else {
						state=6;
					}
				} else {
					str=str.trim();
					
					// not important
					if(str.equals("")) continue;
					
					// lastKey holds the most recent section header and limits state 3 to values
					// from the queue manager's main stanza.
					if(str.startsWith("["))
						lastKey=str;
						
				}
					
				switch(state) {
							
				case 0: //looking for start of previous config in registry
					if (0==str.compareTo(currentVersionHeader)) {
						logger.log(CLASSNAME, "found ..\\Configuration]", 'V');
						state++;
					}
					
					break;
				case 1: //looking for work path (old style registry only)
					
					// Matches "name"="value" lines. The export doubles backslashes, so "C:\\mq" is
					// read back as "C:\mq".
					Pattern p = Pattern.compile("\\s*\"(.+)\"=\"(.+)\"\\s*");
					Matcher m = p.matcher(str);
					
					if (m.matches()) {
						logger.log(CLASSNAME, "found " + str);
						
						if (0==m.group(1).compareToIgnoreCase("WorkPath"))
							setWork_path(m.group(2).replace("\\\\","\\"));
							
					} else {
						// if not workpath then should be queue manager stanza from default install
						if(str.startsWith(queueManagerHeader)) {
							state++;
							logger.log(CLASSNAME + ":", " moving to state " + state + " input=" + str);
						}
					}	
					break;
					
									
				case 2: // looking config in registry
					
					if(!found_config && str.startsWith(configurationKey)) {
						found_config=true;
					}
					
					if(str.startsWith(queueManagerChildKey)) {
						// found start of queue manager config
					
						if(validLine(str)) {
							int pos = str.lastIndexOf('\\');
							
							String name = str.substring(pos+1);
							found_qm=true;
							
							pos = str.lastIndexOf(']');
							// e.g. "[...\QueueManager\QM1]" gives qmKey "[...\QueueManager\QM1" and
							// qmLogKey "[...\QueueManager\QM1\Log".
							qmKey = str.substring(0,pos);
							
							qmLogKey = qmKey + File.separator + "Log";
							
							state++;
							logger.log(CLASSNAME + ":", " moving to state " + state + " input=" + str);
							logger.log(CLASSNAME, "key6 = " + qmKey);
							logger.log(CLASSNAME, "key7 = " + qmLogKey);
						}
					}	
					break;
				case 3: //looking for queue manager config
					
					//"DataPath"="C:\\Program Files\\IBM\\WebSphere MQ\\qmgrs\\UNIX"
					p = Pattern.compile("\\s*\"(.+)\"=\"(.+)\"\\s*");
					m = p.matcher(str);
					
					if (m.matches()) {
						logger.log(CLASSNAME, "found " + str);
						
						if(lastKey.equals(qmKey+"]")) {
							// we are in main config stanza for qmgr
							if (0==m.group(1).compareToIgnoreCase("Name")) {
								qm_name=m.group(2);
								logger.log(CLASSNAME, "found qm="+qm_name);
							}
							else if (0==m.group(1).compareToIgnoreCase("Prefix")) {
								qm_prefix = m.group(2).replace("\\\\","\\");
							}
							else if (0==m.group(1).compareToIgnoreCase("DataPath")) {
								qm_datapath = m.group(2).replace("\\\\","\\");
							}
							else if (0==m.group(1).compareToIgnoreCase("Directory")) {
								qm_directory = m.group(2).replace("\\\\","\\");
							}
							else if (m.group(1).equalsIgnoreCase("InstallationName")) {
								qm_installation=m.group(2);
							}
						} else {
							logger.log(CLASSNAME, "Ignoring name=value as not in QueueManager main stanza: " + str, 'V');
						}

					} else {
						
						// for log on Windows can't rely on queueManagerHeader block as log is not directly
						// underneath queueManagerKey
						// Log will be directly underneath queue manager name which is qmKey
						if(str.startsWith(qmLogKey)) {
							state++;
							logger.log(CLASSNAME + ":", " moving to state " + state + " input=" + str);
						} else if (!str.startsWith(qmKey + "]") && !str.startsWith(qmKey + "\\")) {
							// one queue manager finished if have found all info for that qm
							
							if(qm_datapath.equals(""))
								qm_datapath=qm_prefix+File.separator+"qmgrs"+File.separator+qm_directory;
							
							if(!logFound){
								try {
									// Used only when no LogPath was found in the Log subkey. A
									// failure here leaves logFound false, and the queue manager is
									// skipped.
									qm_log=QmIniFile.getLogDirectory(qm_datapath+File.separator+"qm.ini", logger);
									logFound=true;
								} catch (Exception io) {
									logger.log ("Exception reading QM.ini - skipping qmgr");
								}
							}

							// A queue manager is added only with both a stanza and a log path.
							if(found_qm && logFound) {
								addQm(qm_name,qm_datapath,qm_directory,qm_log,qm_installation);
								found_qm=false;
								logFound=false;
							}
							
							qm_name="";
							qm_prefix="";
							qm_directory="";
							qm_log="";
							qm_installation="";
							qm_datapath="";
							
							// Another QueueManager child header goes straight back to state 2.
							// Anything else moves to state 5 (3 + 2).
							if(str.startsWith(queueManagerKey) && !str.startsWith(queueManagerHeader)) {
								state=2;
								bReadLine=false;
							} else 
								state+=2;
							
							
							logger.log(CLASSNAME + ":", " moving to state " + state + " input=" + str);

						}
					}
					break;
				case 4: //looking for log path in registry if not found yet
									
						if(!logFound) {
						
							p = Pattern.compile("\\s*\"(.+)\"=\"(.+)\"\\s*");
							m = p.matcher(str);
							
							if (m.matches()) {
								logger.log(CLASSNAME, "found " + str);
								
								if (0==m.group(1).compareToIgnoreCase("LogPath")) {
									qm_log=m.group(2).replace("\\\\","\\");
									logFound=true;
								}
							}
						} else {
							// Returns to state 3 for the next line; the current line is not
							// re-examined.
							state--;
							logger.log(CLASSNAME + ":", " moving back to state " + state + " input=" + str);

						}
					
					break;
				case 5: //having found one queue manager, look for next
					
					
					// Only child headers count; the QueueManager header itself is excluded.
					if(str.startsWith(queueManagerKey) && !str.startsWith(queueManagerHeader)) {
						
						state=2;
						logger.log(CLASSNAME + ":", " moving to state " + state + " input=" + str);

					}
					
					break;
				case 6: // finished
					
					looking=false;
					break;
					
				case 7: // looking for the WebSphere MQ root key

					if (str.equals(newKeyHeader)) {
						logger.log(CLASSNAME, "found ..\\WebSphere MQ]", 'V');
						state++;
						logger.log(CLASSNAME + ":", " moving to state " + state + " input=" + str);
					}

					break;
				case 8: // looking for mq_directory;
					
					Pattern p1 = Pattern.compile("\\s*\"(.+)\"=\"(.+)\"\\s*");
					Matcher m1 = p1.matcher(str);
					
					if (m1.matches()) {
						logger.log(CLASSNAME, "found " + str);
						
						if (m1.group(1).equalsIgnoreCase("WorkPath")) {
						
							setWork_path(m1.group(2).replace("\\\\","\\"));
						}

					} else if (str.startsWith("[")) {
						// as this is the first set of keys in the new registry, when we start hitting keys again we're done with important stuff
						looking=false;
					}
					
					break;
					
				}
			}
			
			in.close();
			
			// For the old key, a missing Configuration key yields a null list, so the caller falls
			// back to mqs.ini.
			if(!rootkey.equals(newkey)) {
				
				// only looking for qm list backwards compatible - test if we got the Configuration ok
				if(!found_config){
					logger.log("Did not find Configuration in registry - previous values must be from primary");
					logger.log("qm_list has " + qm_list.size() + " entries in it (should be 0)");
					qm_list=null;
				}
			}
		}
	}
	
	
	private void addQm(String qm_name, String qm_datapath, String qm_directory, String qm_log, String qm_installation) {
		
		logger.log (CLASSNAME, "adding qm: " + qm_name + ", inst: " + qm_installation + ", data: " + qm_datapath + ", log: " + qm_log);
		QM qm = new QM(qm_name,qm_datapath,qm_directory,qm_log, qm_installation);
		qm_list.add(qm);
	
	}
	
	public ArrayList getQueueManagers() {
		
		return qm_list;
	}
    
	/**
	 * Rejects headers nested under the current queue manager other than its Log subkey, so a
	 * deeper key cannot start a new queue manager.
	 */
	private boolean validLine(String line) {
		
		if(qmKey.equalsIgnoreCase("") || qmLogKey.equalsIgnoreCase("")) {
			return true;
		} else {
			if (line.startsWith(qmKey + File.separator) && !line.equalsIgnoreCase(qmLogKey+"]")) {
				// ignore 
				return false;
			} else {
				return true;
			}
		}
	}
}
