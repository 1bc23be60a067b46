package garrilor;

import java.util.regex.Matcher;

/**
 * Encapsulate the string manipulation functions used when parsing arguments from the
 * command line that include keywords for directories, files etc
 *
 */
public class StringSubstitution {
	
	static final String copyright_notice="Licensed Materials - Property of IBM" +
	" 5724-H72, 5655-R36, 5724-L26" +
	"               (c) Copyright IBM Corp. 2010 All Rights Reserved." +
	" US Government Users Restricted Rights - Use, duplication or" +
	" disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	public static final String SCCSID = "@(#) com.ibm.mq.tools.ras/src/garrilor/StringSubstitution.java, clienttools, k000, k000-L111005.1  1.4 10/10/18 10:50:38";
	
	/**
	 * Keywords are matched as regular expressions by replaceAll. "WorkDir::" and "ZIP::" contain
	 * no metacharacters, so they match literally.
	 */
	private static String wdir="WorkDir::";
	private static String zip="ZIP::";
	
	protected Registry reg;
	protected Logger logger;
	
	public StringSubstitution(Registry reg) {
		this.reg=reg;
		logger = Logger.getInstanceOf();
	}
	
	/**
	* Replace all the keywords in strings with the correct names
	* 
	* @param line string to be changed
	* @param workDir replacement for the work directory keyword
	* @param zipName replacement for the zip keyword
	* @return changed string
	*/
	public String processArgLine(String line, String workDir, String zipName) {
		
		// WorkDir is replaced before ZIP, so a work directory containing "ZIP::" is itself
		// rewritten.
		String replacement = replace(line, wdir, workDir);
		replacement = replace(replacement, zip, zipName);
		
		return replacement;	
	}

	
	/**
	* Replaces 'directory' placeholders in strings.
	* Backslashes in the replacement, from Windows filenames or from makeNameSafe's escapes, and
	* dollar signs are escaped (i.e. convert <b>\</b> to <b>\\</b>) because replaceAll mustn't interpret them.
	* 
	* @param line string to be changed
	* @param keyword token to replace
	* @param replacement term to replace it with
	* @return changed string
	 */
	protected String replace(String line, String keyword, String replacement) {
		
		// escape each backslash and dollar sign so replaceAll keeps them literal
		String rep = Matcher.quoteReplacement(replacement);
		
		String completeLine=line;
		
		// replaceAll replaces every occurrence; the loop re-scans the result until no keyword is
		// left.
		while(completeLine.indexOf(keyword)!=-1) {
			completeLine = completeLine.replaceAll(keyword, rep);
		}
		
		return completeLine;
	}

	
	/**
	 * Exactly '/', '%' and '&' count as unsafe.
	 */
	private boolean isUnsafeChar(char c) {
		
		boolean unsafe = false;
		String unsafeChars = "/%&";
		
		if (unsafeChars.indexOf(c) != -1) unsafe = true;
		
		return unsafe;
	}
	/**
	* Amend the String so that it contains no unsafe characters.
	* 
	* @param unsafeString String to test for having unsafe characters
	* @return String value of unsafeString with all unsafe characters converted to underscores
	*/
	public String makeOutputSafe(String unsafeString) {
		
		// Empty input gives an empty string.
		String safeString = "";
		char[] chars = unsafeString.toCharArray();
		
		/* Perform a character by character copy to safeString. If the checker picks up
		 * an illegal character then replace it with an underscore character
		 */
		for(int i=0; i<chars.length; i++) {
			// One underscore per unsafe character keeps the length unchanged, e.g. "a/b%c" becomes
			// "a_b_c".
			if (isUnsafeChar(chars[i])) safeString += "_";
			else safeString += chars[i];
		}
		logger.log("Output string: '"+ unsafeString + "'. Returned output string: '" + safeString + "'");
		return safeString;
	}
	
	
	/**
	* Amend the String so that it contains no unsafe strings.
	* Format is operating system dependent.
	* 
	* @param unsafeString String to test for having unsafe strings
	* @return String value of unsafeString with all unsafe characters immediately preceded with an escape character
	*/
	public String makeNameSafe(String unsafeString) {
		
		
		// Only the three characters from isUnsafeChar are escaped, e.g. "a&b" becomes "a^&b" on
		// Windows and "a\&b" elsewhere.
		String safeString = "";
		char[] chars = unsafeString.toCharArray();
		
		/* Perform a character by character copy to safeString. If the checker picks up
		 * a dangerous character then write an escape character e.g. \ or ^,  
		 * followed by the dangerous character
		 */
		for(int i=0; i<chars.length; i++) {
			if (isUnsafeChar(chars[i])) {
				if (reg.isWindows()) {
					safeString += ("^"+chars[i]);
				}
				else {
					safeString += ("\\"+chars[i]);
				}
			}
			else safeString += chars[i];
		}
		
		logger.log("Name string: '"+ unsafeString + "'. Returned name string: '" + safeString + "'");
		return safeString;
	}
}
