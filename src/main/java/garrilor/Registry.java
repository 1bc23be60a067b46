package garrilor;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Resolves the install, exe, data and error directories and the queue manager list, first from CS
 * and otherwise from fixed defaults, a Windows registry export or mqs.ini.
 */
public class Registry {
	
	public static final String SHORT_COPYRIGHT_STRING="(c) Copyright IBM Corporation 2005, 2008";
	public static final String SCCSID="@(#) com.ibm.mq.tools.ras/src/garrilor/Registry.java, clienttools, k000, k000-L111005.1  1.18 11/07/23 07:36:25";
	public static final String LONG_COPYRIGHT_STRING=
	   "Licensed Materials - Property of IBM" +
	   " 63H9336 (c) Copyright IBM Corp. 2005, 2008. All Rights Reserved." +
	   " US Government Users Restricted Rights - Use, duplication or" +
	   " disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	public static String ERROR_DIR=File.separator+"errors";
	private static final String WINDOWS_PATH="C:\\Program Files\\IBM\\WebSphere MQ\\mqs.ini";
    private static final String OS400_PATH="/QIBM/UserData/mqm/mqs.ini";
    private static final String AIX_PATH="/var/mqm/mqs.ini";
    private static final String HP_PATH="/var/mqm/mqs.ini";
    private static final String Sun_PATH="/var/mqm/mqs.ini";
    private static final String Linux_PATH="/var/mqm/mqs.ini";
    
	public static String OS_NAME;
	private boolean isWindows = false;
	private boolean isSystemI = false;
	private boolean demoMode; 
	private boolean verbose_mode;
	
	private ArrayList qm_list;
	
	private String error_directory;
	private String install_directory;
	private String mq_directory;
	private String mq_ver;
	private String exe_directory;
	private Logger logger;
	
    // User supplied list of queue managers
    private CommaSeparatedList suppliedQMList;

	/**
	 * Throws if a canonical path cannot be built, a command fails, or WinRegistry cannot find the
	 * exported new root key. Every branch leaves qm_list set before sortQMList runs at the end.
	 */
	public Registry(ZipFolder zf, boolean demoMode, CommaSeparatedList suppliedQMList, int commandTimeout) throws Exception {
	
    	boolean cs_ok = true;
    	
		logger = garrilor.Logger.getInstanceOf();
		verbose_mode = logger.isVerboseMode();
		
		// OS_NAME is static and reassigned on every construction, so the last Registry built
		// decides its value.
		OS_NAME=System.getProperty("os.name");
		
		logger.log("", "running on " + OS_NAME);
        this.suppliedQMList = suppliedQMList;
		this.demoMode=demoMode;
		
//		 if os is windows, then use a different command to look at registry
		if (OS_NAME.startsWith("Windows ")) {
			// Shortened so that later checks and CommandProcessor see "Windows" rather than the
			// full version string.
			OS_NAME="Windows";
			isWindows=true;
		}
		
		CS cs = new CS();
		
		cs_ok = cs.isOk();
		
		if (cs_ok) {
			logger.log("Using commonservices");
			
			mq_directory = cs.getMq_directory();
			mq_ver = cs.getMq_ver();
			exe_directory = cs.getExe_directory();
			install_directory = cs.getInstall_directory();
            qm_list = cs.getQm_list();
			
			isSystemI=false;
			
			logger.log("MQ Version = " + mq_ver);
			logger.log("MQ Install Directory = " + install_directory);
			logger.log("MQ Exe Directory = " + exe_directory);
			logger.log("MQ General Directory = " + mq_directory);

			error_directory=mq_directory + ERROR_DIR;
			
		} else {
			
			logger.log("error from commonservices: " + cs.getError());

			String path = "";
			
			// Fixed paths with no jar search. qm_list stays null here, so mqs.ini at OS400_PATH is
			// read further down.
			if(0==OS_NAME.compareToIgnoreCase("OS/400")) {
				path=OS400_PATH;
				isSystemI=true;
				install_directory="/QIBM/ProdData/mqm";
				exe_directory="/QSYS.LIB/QMQM.LIB";	
				mq_directory="/QIBM/UserData/mqm";
				
			} else {
				
				// locate the jar containing this class to determine the install path
		        File ourFile = null;
		        // e.g. "garrilor/Registry.class", resolved through the class loader.
		        String ourLocation = garrilor.Registry.class.getName().replace( '.', '/' ) + ".class";
		        ClassLoader loader = garrilor.Registry.class.getClassLoader();
		        if ( loader == null )
		          {
		           logger.log("Cannot load class loader");
		          }
		        else
		          {
		          // First, look for the normal resource
		          URL ourURL = loader.getResource( ourLocation );
		          if ( ourURL != null )
		            {
		          	try {
		          		// For a class inside a jar the URL has the jar scheme, so File(URI)
		          		// throws. getPath then yields the jar's own file URL,
		          		// "file:/.../com.ibm.mq.tools.ras.jar!/garrilor/Registry.class", which is
		          		// made a File the same way, without its scheme and percent escapes.
		          		ourFile = new File(ourURL.toURI());
		          	} catch (Exception e) {
		          		ourFile = new File(new URL(ourURL.getPath()).toURI());
		          	}
		           
		            }
		          }
		        
		        if(ourFile!=null) {
			
		        	String fileString = ourFile.toString();
		        	// remove literal for the url URL 
		        	fileString = fileString.replace("file:\\", "");
		        	
		        	int i = fileString.indexOf("com.ibm.mq.tools.ras.jar");
		        	
		        	// If the jar name is absent, install_directory stays null and the defaults
		        	// below apply.
		        	if(i>-1) {
		        	
		        		// e.g. "C:\mq\java\lib\com.ibm.mq.tools.ras.jar!..." becomes
		        		// "C:\mq\java\lib\..\..", which canonicalises to "C:\mq".
		        		fileString = fileString.substring(0,i)+".."+File.separator+"..";
				
					install_directory=new File(fileString).getCanonicalPath();
		        	
					exe_directory=install_directory+File.separator+"bin";
		        
		        	}
					
		        }
		        
		        // if that didn't work, then fall back to setting install location as /usr/mqm on AIX, opt/mqm on all others
		        if(null==install_directory) {
					
		        	logger.log("Unable to obtain current location - using defaults");
					
		        	if(isWindows) {
						install_directory = "C:\\Program Files\\IBM\\WebSphere MQ";
					} else if (0==OS_NAME.compareToIgnoreCase("AIX")) {
						install_directory = "/usr/mqm";
					} else {
						install_directory = "/opt/mqm";
					}
					
					exe_directory=install_directory+File.separator+"bin";
		        	
		        }
				
				// The new key export gives only the work path. The queue manager list comes from
				// the old key export or, failing that, from mqs.ini under the work path.
				if(isWindows) {
					// export registry using regedit
					
					String fn = zf.toString()+File.separator+"reg.out";
					String key = "HKEY_LOCAL_MACHINE\\SOFTWARE\\IBM\\WebSphere MQ";
					
					String cmd = "regedit /e \"" + fn + "\" \"" + key + "\"";
					
					CommandProcessor cp = new CommandProcessor(zf,false,OS_NAME,logger);	
					
					// reg.out must exist before WinRegistry reads it; a missing file for this key
					// is rethrown.
					cp.run(cmd, commandTimeout);
										
					WinRegistry ini_file = new WinRegistry(fn,key,logger); 
					
					mq_directory=ini_file.getWork_path();
					
					// try and get queue managers from older versions of MQ
					
					fn = zf.toString()+File.separator+"oldreg.out";
					key = "HKEY_LOCAL_MACHINE\\SOFTWARE\\IBM\\MQSeries";
					
					cmd = "regedit /e \"" + fn + "\" \"" + key + "\"";
						
					cp.run(cmd, commandTimeout);
					
					
					ini_file = new WinRegistry(fn,key,logger); 
		
					// Null when the old key export is missing or has no Configuration key, which
					// sends control to the mqs.ini read below.
					qm_list = ini_file.getQueueManagers();
																					
				} else {
					// The data directory is fixed here, independent of the install directory found
					// above.
					mq_directory="/var/mqm";
				}		
			
				path = mq_directory+File.separator+"mqs.ini";
			}
			
		
			if(qm_list==null) {
				
				MqIniFile ini_file = new MqIniFile(path,logger);
				
				qm_list = ini_file.getQueueManagers();
			}
			
			// not got CS so no point in trying to get the version
			
			mq_ver="unknown";
			
			logger.log("MQ Version = " + mq_ver);
			logger.log("MQ Install Directory = " + install_directory);
			logger.log("MQ Exe Directory = " + exe_directory);
			logger.log("MQ General Directory = " + mq_directory);
			
			// e.g. "/var/mqm" + "/errors" gives "/var/mqm/errors".
			error_directory=mq_directory+ERROR_DIR;
			
		}
		
		// Eliminate any queues not on the supplied Q list
		sortQMList();

    }
	
	public boolean isDemoMode() {
		return demoMode;
	}

	public boolean isSystemI() {
		return isSystemI;
	}
	
	public boolean isWindows() {
		return isWindows;
	}

	public String getInstall_directory() {
		return install_directory;
	}

	public String getMq_ver() {
		return mq_ver;
	}

	public String getExe_directory() {
		return exe_directory;
	}

	/**
	 * Overrides the value derived in the constructor.
	 */
	public void setError_directory(String error_directory) {
		this.error_directory = error_directory;
	}

	/**
	 * Returns the held list itself, so callers see and change the same instance.
	 */
	public ArrayList getQM_list() {
		return qm_list;
	}
	
	public String getErrorDirectory() {
		return error_directory;
	}
	
	public String getMqDirectory() {
		return mq_directory;
	}
	
	/**
	 * Iterates over the current qm_list and removes from it anything not in the suppliedQMList
	 */
	private void sortQMList () {
		ArrayList currentList = getQM_list();
		ArrayList newList = new ArrayList();
		
		if (suppliedQMList == null) {
			logger.log("No QM list supplied by user.");
			// With no user list, the current list is kept as the same instance.
			newList = currentList;
		}
		else {
			Iterator it = currentList.iterator();
			while (it.hasNext()) {
				QM qm = (QM) it.next();
				String name = qm.getName();
				// Matching is by queue manager name, and the original order is kept.
				if (suppliedQMList.listContains (name)) {
					logger.log("Registry", "Adding QM: '" + name + "' to sorted list");
					newList.add(qm);
				}
				else {
					logger.log("Registry", "Removing QM: '" + name + "' from qm_list");
				}
			}
		}
		this.qm_list = newList;
	}
	
}
