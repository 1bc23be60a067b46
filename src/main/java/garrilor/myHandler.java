package garrilor;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that walks a BODY document of COMMANDS and FILES sections. Each command or file
 * element does its work when its start tag is read, and only if the enclosing section's platform
 * and section checks passed.
 */
public class myHandler extends DefaultHandler
{
    // Parser states
    private static final int                                    S_START = 0;                // document started
    private static final int                                    S_READY = 1;                // <BODY> has been read
    private static final int                                    S_COMMAND = 2;              // reading commands section
    private static final int                                    S_FILE = 3;                 // reading files section
    /**
     * This is the only state endDocument accepts, so the document must close right after </BODY>.
     */
    private static final int                                    S_ENDING = -3;              // </BODY> just encountered
    private static final int                                    S_ENDED = -2;               // end of document has been read
    /**
     * Set by the constructor, so a BODY tag seen before startDocument is rejected.
     */
    private static final int                                    S_ERROR = -1;               // no document started yet
    
    // Attribute names
    private static final String                                 PLATFORM = "platform";
    private static final String                                 SECTION = "section";
    
    // FILES values
    private static final String                                 FILES = "files";
    private static final String                                 FILE = "file";

    // COMMANDS values
    private static final String                                 COMMANDS = "commands";
    private static final String                                 COMMAND = "command";
    
    // Body element
    private static final String                                 BODY = "body"; 
    
    /**
     * Set only by a platform attribute on a files or commands tag and never reset. A section
     * without that attribute keeps the previous section's result, and before any platform
     * attribute nothing runs.
     */
    private boolean                                             platformOk;
    /**
     * Reset at the start of each section from the command line default, then narrowed by that
     * section's own section attribute.
     */
    private boolean                                             sectionOk = true;
    private boolean                                             demoMode = false;
    private ZipFolder                                           zip_folder;
    private ZipFile                                             zip_file;
    private Registry                                            reg;
    private CommandProcessor                                    cp;
    private MQStringSubstitution                                mqSub;                      // Substitutes queue manager values
    CommandLineArguments                                        clp;                        // Command line parameters
    private int                                                 state;
    private Logger                                              logger;
    private String                                              tag;
    
    // Define the error directory name, will have x appended if a QM exists with the same name
    private static final String                                 ERROR_DIR = "errors";

    public static final String SHORT_COPYRIGHT_STRING = 
            "(c) Copyright Example Corporation 2005, 2008";
    public static final String SCCSID = 
            "@(#) com.example.mq.tools.ras/src/garrilor/myHandler.java, clienttools, k000, k000-L111005.1  1.23 11/04/02 07:31:26";
    public static final String LONG_COPYRIGHT_STRING = "Licensed Materials - Property of Example Corporation 63H9336" +
            " (c) Copyright Example Corp. 2005, 2008." + " All Rights Reserved." +
            " US Government Users Restricted Rights - Use, duplication or disclosure restricted by" +
            " GSA ADP Schedule Contract with Example Corp.";    
    
    /**
     * The state begins at S_ERROR until startDocument moves it to S_START.
     */
    public myHandler(ZipFolder zf, Registry r, ZipFile zipf, CommandLineArguments commandLineArguments, Logger p_logger)
    {
        platformOk = false;
        logger = p_logger;
        zip_folder = zf;
        zip_file = zipf;
        reg = r;
        clp = commandLineArguments;
        this.demoMode = clp.getDemoMode();
        mqSub = new MQStringSubstitution(reg);
        
        // The command processor takes its demo flag from the registry, while file copying below
        // uses the command line value read above.
        cp = new CommandProcessor(zf, r.isDemoMode(), Registry.OS_NAME, logger);
        state = S_ERROR;
    }
    
    /** Receive notification of a processing instruction and print it.
      *
      * @param target The processing instruction target.
      * @param data The processing instruction data, or null if
      *        none was supplied.
      * @exception org.xml.sax.SAXException Any SAX exception, possibly
      *            wrapping another exception.
      * @see org.xml.sax.ContentHandler#processingInstruction
    */
    @Override
    public void processingInstruction(String target, String data)
        throws SAXException
    {
           System.out.println("processingInstruction(" + target + "," + data + ")");
    }



   /** Receive notification of the beginning of the document.
     *
     * @exception org.xml.sax.SAXException Any SAX exception, possibly
     *            wrapping another exception.
     * @see org.xml.sax.ContentHandler#startDocument
     */
    @Override
    public void startDocument()  throws SAXException
    {
        state = S_START;
    }

   /** Receive notification of the end of the document.
     *
     * @exception org.xml.sax.SAXException if the </BODY> tag has not
     *            just been read.
     * @see org.xml.sax.ContentHandler#endDocument
     */
    @Override
    public void endDocument() throws SAXException
    {
       // Reached only after </BODY>. Because an unknown end tag throws, a root element wrapping
       // BODY ends parsing before this point, so BODY has to be the root.
       if(S_ENDING != state)
       {
           throw new SAXException("ERROR: unexpected end of document tag");
       }
       state = S_ENDED;
    }



   /** Receive notification of the beginning of an element.
     *
     * @param namespaceURI The Namespace URI, or the empty string if the
     *        element has no Namespace URI or if Namespace
     *        processing is not being performed.
     * @param localName The local name (without prefix), or the
     *        empty string if Namespace processing is not being
     *        performed.
     * @param qName The qualified name (with prefix), or the
     *        empty string if qualified names are not available.
     * @param atts The attributes attached to the element.  If
     *        there are no attributes, it shall be an empty
     *        Attributes object.
     * @exception org.xml.sax.SAXException Any SAX exception, possibly
     *            wrapping another exception.
     * @see org.xml.sax.ContentHandler#startElement
     */
    @Override
    public void startElement(String namespaceURI, String localName, String qName,
                             Attributes atts)
        throws SAXException
    {       
       tag = "<" + qName + " ";
       
       for(int i = 0; i < atts.getLength(); i++)
       {
           String name = atts.getQName(i);
           String value = atts.getValue(i);
           tag += name + "=\"" + value + "\" ";
       }
       tag += "/>";
      
        // Process the QNAMES
        if(0 == qName.compareToIgnoreCase(BODY))
        {
                // All names are compared case-insensitively, so BODY, Body and body all match.
                // BODY is accepted once, straight after the document starts.
                if(S_START != state)
                {
                    throw new SAXException("ERROR: unexpected <BODY> tag");
                }
                state = S_READY;
        }
        else if(0 == qName.compareToIgnoreCase(COMMANDS))
        {
           // A COMMANDS or FILES section is accepted only from S_READY. Sections therefore cannot
           // nest, but any number of them can follow each other inside BODY.
           if(S_READY != state)
            {
                throw new SAXException("ERROR: unexpected <COMMANDS> tag state = " + state);
            }
            state = S_COMMAND;
            startCommands(atts);
        }
        else if(0 == qName.compareToIgnoreCase(COMMAND))
        {
            // No state check here. Whether the command runs depends only on the platformOk and
            // sectionOk values left by the last section start tag.
            startCommand(atts);
        }
        else if(0 == qName.compareToIgnoreCase(FILES))
        {
           if(S_READY != state)
            {
                throw new SAXException("ERROR: unexpected <FILES> tag state = " + state);
            }
            state = S_FILE;
            startFiles(atts);
        }
        else if(0 == qName.compareToIgnoreCase(FILE))
        {
            startFile(atts);
        }
        else
        {
            // An unknown start tag is only logged, but its end tag makes endElement throw, so
            // parsing still stops there.
            logger.log("Error unknown XML tag: <" + qName + ">");
        }
    }    
   
   /**
    * @param atts
    */
   private void startFiles(Attributes atts)
   {
      String attrs = " - ";
   
      // Whether sections are processed by default comes from the command line
      sectionOk = clp.processDefaultSections();
      
      // If the section attribute repeats, the last one decides sectionOk.
      for(int i = 0; i < atts.getLength(); i++)
      {
         String name = atts.getQName(i);
         String value = atts.getValue(i);
         String attribute = name + "(" + value + "); ";
         attrs += attribute;
         
         //Check each attribute and act accordingly
         if(0 == (name.compareToIgnoreCase(myHandler.PLATFORM)))
         {
              // The platform must equal Registry.OS_NAME, ignoring case.
              platformOk = (0 == value.compareToIgnoreCase(Registry.OS_NAME));
         }
         else if(0 == (name.compareToIgnoreCase(myHandler.SECTION)))
         {
            // Unless all sections are processed, check the requested section
            if(!clp.processAllSections())
            {
                String section = clp.getSection();
                // The attribute may hold several section names separated by commas, and the
                // requested section must be one of them.
                CommaSeparatedList sectionName = new CommaSeparatedList(value);
                
                // Check if the requested section is within this tag's list of sections
                if(section.length() > 0)
                {
                    sectionOk = sectionName.listContains(section);
                }
                else
                {
                    // When no section was requested and not all sections are selected, a section
                    // that names its sections is skipped.
                    sectionOk = false;
                }
            }
            else
            {
                // Process all sections selected
                sectionOk = true;
            }
         }
         else
         {
             // On files an unknown attribute is printed and parsing goes on, whereas commands
             // throws. attrs lists every attribute read so far, ending with the unrecognised one.
             System.out.println("Error: unrecognised attribute on <files> tag " + attrs);
         }
      }
   }
   
   /*
    * Copy files from each queue manager's data directory into the zip file.
    */
   private void copyQmFiles(String sourceDirectory)
   {
        Iterator it = reg.getQM_list().iterator();

        while(it.hasNext())
        {
            QM qm = (QM)it.next();
         
            logger.log("qm = " + qm.getName() + " <" + qm.getMangledName() + "> " +
                            "\"" + qm.getDataPath() + "\"");
           
            // If the name is * then copy the entire queue manager directory
            if(0 == sourceDirectory.compareTo("*"))
            {
                // Pass the folder of source files to copy to zip file
                File inFolder = new File(qm.getDataPath());
                logger.log("copyQmFiles: Using directory: " + inFolder);
                zip_file.addFiles(inFolder, !demoMode, true, true);
            }
            else
            {
                // Pass the folder of source files to copy to zip file
                File inFolder = new File(qm.getDataPath());
                String from = inFolder.getPath() + File.separator + sourceDirectory;
            
                // Copy the required file
                try
                {
                    zip_file.addFile(from, !demoMode, true);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    logger.log("Error: file copying has failed: " + e.getMessage());
                }
            }
        }
   }   
   
   /*
    * Copy files from each queue manager's error directory into the zip file.
    */
   private void copyQmErrorFiles(String sourceDirectory)
   {
    Iterator it = reg.getQM_list().iterator();

    while(it.hasNext())
    {
        QM qm = (QM)it.next();
              
        // If the name is * copy all files from the qm's error directory
        if(0 == sourceDirectory.compareTo("*"))
        {
            // Pass the folder of source files to copy to zip file
            File inFolder = new File(qm.getDataPath() + Registry.ERROR_DIR);
            logger.log("CopyQmErrorFiles: Using directory: " + inFolder);
            zip_file.addFiles(inFolder, !demoMode, true, true);
        }
        else
        {
            // Pass the folder of source files to copy to zip file
            File inFolder = new File(qm.getDataPath() + Registry.ERROR_DIR);
            String from = inFolder.getPath() + File.separator + sourceDirectory;
        
            // Copy the required file
            try
            {
                zip_file.addFile(from, !demoMode, true);
            }
            catch(Exception e)
            {
                e.printStackTrace();
                logger.log("Error: file copying has failed: " + e.getMessage());
            }
        }
    }
   }    
   
   /*
    * Copy files from the registry's error directory into the zip file.
    */
   private void copyErrorFiles(String sourceDirectory)
   {
       boolean foundMatch = true;
       String error_dir = myHandler.ERROR_DIR;

       // Check if a queue manager already exists with the same name, if
       // so then append a x
       for(;foundMatch;)
       {
           // Check if there are queue managers with the same name
           Iterator it = reg.getQM_list().iterator();
           foundMatch = false;
           while(it.hasNext() && !foundMatch)
           {
               QM qm = (QM)it.next();
               if(0 == (qm.getName().compareTo(error_dir)))
               {
                   //Append an x to the error directory name
                   foundMatch = true;
                   error_dir = error_dir + ".x";
               }
           }
       }
       
       error_dir = error_dir + ".";
       
       // If the name is * copy all files from the directory to the zip folder.
       if(0 == sourceDirectory.compareTo("*"))
       {
           // Pass the folder of source files to copy to zip file
           File inFolder = new File(reg.getErrorDirectory());
           logger.log("adding error directory files: " + reg.getErrorDirectory());
           zip_file.addFiles(inFolder, !demoMode, true, true);
       }
       else
       {
           // Pass the folder of source files to copy to zip file
           File inFolder = new File(reg.getErrorDirectory());
           String from = inFolder.getPath() + File.separator + sourceDirectory;
   
           // Copy the required file
           try
           {
               zip_file.addFile(from, !demoMode, true);
           }
           catch(Exception e)
           {
               e.printStackTrace();
               logger.log("Error: file copying has failed: " + e.getMessage());
           }
       }
   }   
      
   /**
    * @param atts
    */
   private void startFile(Attributes atts) throws SAXException
   {
       // Recursion is off unless the tag says otherwise.
       boolean c_rec = false;
       
       // Only process the file tag, if the Section passes the command line criteria
       if(platformOk && sectionOk)
       {
           String attrs = " - ";
         
           String c_path = "";
           String c_detail = "";
           String c_qm = "";
         
           for(int i = 0; i < atts.getLength(); i++)
           {
               String name = atts.getQName(i);
               String value = atts.getValue(i);
               String attribute = name + "(" + value + "); ";
             
               attrs += attribute;
             
               //Check each attribute and act accordingly
               if(0 == (name.compareToIgnoreCase("path")))
               {
                   c_path = value;
               }
               else if(0 == (name.compareToIgnoreCase("detail")))
               {
                   c_detail = value;
               }
               else if(0 == (name.compareToIgnoreCase("qm")))
               {
                   c_qm = value;
               }
               else if(name.equalsIgnoreCase("recursive"))
               {
                   // Only the value yes, in any case, enables recursion. Any other value leaves it
                   // off.
                   if(value.equalsIgnoreCase("yes"))
                   {
                       c_rec = true;
                   }
               }
               else
               {
                   logger.log("myHandler", "ERROR: in startFile: " + attrs);
               }
           }
       
           logger.log("","tag = " + tag, 'V');
                    
           // If this file is for a QM then process all QMs that match
           if(c_qm.length() > 0)
           {
               ArrayList qms = new ArrayList();
               
               // * selects every registered queue manager. This list is only iterated, never added
               // to.
               if(0 == (c_qm.compareToIgnoreCase("*")))
               {
                   qms = reg.getQM_list();
               }
               else
               {
                   logger.log("myHandler", "startFile for qm(s): " + c_qm);
               
                   CommaSeparatedList qmList = new CommaSeparatedList(c_qm);
                               
                   ArrayList qmRegList = reg.getQM_list();
                   
                   // Matches keep registry order, not the order given in the qm attribute. A name
                   // in the attribute that is not registered is ignored.
                   for (int i = 0; i < qmRegList.size(); i++)
                   {
                       String qmName = ((QM)qmRegList.get(i)).getName();
                       
                       if(qmList.listContains(qmName))
                       {
                           logger.log("myHandler","Match found for: " + qmName);
                           // Add to the list of qms so that it can be processed
                           qms.add(qmRegList.get(i));
                       }
                   }  
               }
                   
               // If no queue manager matches, nothing is copied and parsing continues.
               if(qms.size() > 0)
               {
                   Iterator it = qms.iterator();
                   
                   while(it.hasNext())
                   {
                       QM qm = (QM)it.next();
                       
                       // Each queue manager starts from the unsubstituted c_path and c_detail, so
                       // one queue manager's values never carry over to the next.
                       String path = mqSub.processLine(c_path, qm);
                       String detail = mqSub.processLine(c_detail, qm);

                       processFile(path, detail, c_rec);                                                  
                   }
               }
               else
               {
                   logger.log("StartFile","No QMs found that match " + c_qm);
               }
           }
           else
           {
               // This is not a QM related item so make the appropriate substitutions
               String path = mqSub.processLine(c_path, null);
               String detail = mqSub.processLine(c_detail, null);
         
               processFile(path, detail, c_rec);        
           }
       }
   }

    /**
     * A detail of * copies the whole directory, honouring the recursive flag. Any other detail
     * names one file inside path.
     */
    private void processFile(String path, String detail, boolean recursive)
    {
        // If the detail = * then we are going to process a directory
        if(0 == (detail.compareTo("*")))
        {
             // Pass the folder of source files to copy to zip file
             File inFolder = new File(path);
             zip_file.addFiles(inFolder, !demoMode, true, recursive);
        }
        else
        {
            // Pass the folder of source files to copy to zip file
            File inFolder = new File(path);          
            // For example, path /var/mqm with detail qm.ini gives /var/mqm/qm.ini on a system
            // whose separator is /.
            String from = inFolder.getPath() + File.separator + detail;
                    
            // Copy the required file
            try
            {
               // A failed copy is logged and not rethrown, so one missing file does not stop the
               // rest of the document.
               zip_file.addFile(from, !demoMode, true);            
            }
            catch(Exception e)
            {
               e.printStackTrace();
               logger.log("myHandler", "Error: file copying has failed: " + e.getMessage());
            }
        }
    }

   /**
    * @param atts
    */
   private void startCommands(Attributes atts) throws SAXException
   {
      String attrs = " - ";
   
      // Whether sections are processed by default comes from the command line
      sectionOk = clp.processDefaultSections();
      
      for(int i = 0; i < atts.getLength(); i++)
      {
         String name = atts.getQName(i);
         String value = atts.getValue(i);
         String attribute = name + "(" + value + "); ";
         attrs += attribute;
         
         //Check each attribute and act accordingly
         if(0 == (name.compareToIgnoreCase(myHandler.PLATFORM)))
         {
              platformOk = (0 == value.compareToIgnoreCase(Registry.OS_NAME));
         }
         else if(0 == (name.compareToIgnoreCase(myHandler.SECTION)))
         {
            // Unless all sections are processed, check the requested section
            if(!clp.processAllSections())
            {
                String section = clp.getSection();
                
                CommaSeparatedList sectionName = new CommaSeparatedList(value);
                
                // Check if the requested section is within this tag's list of sections
                if(section.length() > 0)
                {
                    sectionOk = sectionName.listContains(section);
                }
                else
                {
                    sectionOk = false;
                }
            }
            else
            {
                // Process all sections selected
                sectionOk = true;
            }
         }
         else
         {
             // Unlike files, an unknown attribute on commands aborts the parse.
             throw new SAXException("Error: unrecognised attribute on <commands> tag " + attrs);
         }
      }
   }
   

   /**
    * Process the command line and substitute fields with platform specific values
    * @param atts
    */
   private void startCommand(Attributes atts) throws SAXException
   {
    // Only process the command line, if the Section passes the command line criteria
    if(platformOk && sectionOk)
    {
      // Runs only inside a commands section whose checks passed. Files sections never set
      // S_COMMAND, but a command tag there would still run if the flags allow it.
      String attrs = " - ";
      String c_name = "";
      String c_args = "";
      String c_output = "";
      String c_qm = "";
      String cmd = "";
   
      for(int i = 0; i < atts.getLength(); i++)
      {
         String name = atts.getQName(i);
         String value = atts.getValue(i);
         String attribute = name + "(" + value + "); ";
         attrs += attribute;
         
         //Check each attribute and act accordingly
         if(0 == (name.compareToIgnoreCase("name")))
         {
            c_name = value;
         }
         else if(0 == (name.compareToIgnoreCase("args")))
         {
            // Process the arguments against the zip folder path
            String repl = zip_folder.toString() + File.separator;
            // Placeholders in the arguments are replaced with the collection folder path plus a
            // trailing separator before any queue manager substitution.
            c_args = mqSub.processArgLine(value, repl, repl);
            // The leading space lets args be appended directly to the command name.
            c_args = " " + c_args;
         }
         else if(0 == (name.compareToIgnoreCase("output")))
         {
            c_output = value;
         }
         else if(0 == (name.compareToIgnoreCase("qm")))
         {
            c_qm = value;
         }
         else
         {
            throw new SAXException("ERROR: in startCommand: " + attrs);
         }
      }
      
      // Make substitutions relevent to this platform
      c_name = mqSub.processLine(c_name, null);

      // If the output file has been specified construct the redirection
      // commands
      if(0 != c_output.length())
      {
        String c_stdout = ""; 
        String c_stderr = "";
        
        // Reconstruct the output filename to have a prefix
        if(reg.isWindows())
        {
            // Windows quotes the redirection targets. For example, folder C:\out with output dspmq
            // gives  >"C:\out\dspmq.stdout" 2>"C:\out\dspmq.stderr".
            c_stdout = " >\"" + zip_folder.toString() + File.separator + c_output + ".stdout" + "\"";
            c_stderr = " 2>\"" + zip_folder.toString() + File.separator + c_output + ".stderr" + "\"";
        }
        else
        {
            // Unquoted here. For example, folder /tmp/z with output dspmq gives
            // >/tmp/z/dspmq.stdout 2>/tmp/z/dspmq.stderr.
            c_stdout = " >" + zip_folder.toString() + File.separator + c_output + ".stdout";
            c_stderr = " 2>" + zip_folder.toString() + File.separator + c_output + ".stderr";
        }
        
        // The redirection is built before queue manager substitution. A placeholder in the output
        // name is therefore expanded per queue manager, which can give each one its own files.
        c_output = c_stdout + c_stderr;
      }
      
      logger.log("","tag = " + tag, 'V');
              
       // If this command is for a QM then process all QMs that match
       if(c_qm.length() > 0)
       {
           ArrayList qms = new ArrayList();
           
           if(0 == (c_qm.compareToIgnoreCase("*")))
           {
               // * selects every registered queue manager, as in startFile.
               qms = reg.getQM_list();
           }
           else
           {
               logger.log("myHandler", "startCommand for qm(s): " + c_qm);
 
               CommaSeparatedList qmList = new CommaSeparatedList(c_qm);
               
               Iterator it = reg.getQM_list().iterator();
               while(it.hasNext())
               {
                   QM qm = (QM)it.next();
                   
                   String qmName = qm.getName();
                   if(qmList.listContains(qmName))
                   {
                       // Add to the list of qms so that it can be processed
                       qms.add(qm);
                   }
               }
           }
        
           // Process all of the QM.
           if(qms.size() > 0)
           {
               Iterator it = qms.iterator();
                
               while(it.hasNext())
               {
                   QM qm = (QM)it.next();

                   // Substitute any qm dependent parts of the command line
                   String args = mqSub.processLine(c_args, qm);
                   // Args and output are substituted per queue manager from the unchanged c_args
                   // and c_output templates. The command name was substituted once above, without
                   // a queue manager.
                   String output = mqSub.processLine(c_output, qm);

                   // Complete the command line
                   if(reg.isWindows())
                   {
                       // On Windows the name and arguments are quoted together, and the
                       // redirection stays outside the quotes. For example, dspmq with args " -m
                       // QM1" gives "dspmq -m QM1" followed by the output redirection.
                       cmd = "\"" + c_name + args + "\"" + output;
                   }
                   else
                   {
                       cmd = c_name + args + output;
                   }
                   
                   // One run per matching queue manager, in list order, each using the command
                   // line timeout.
                   cp.run(cmd, clp.getTimeout());
               }
           }
       }
       else
       {
           // These command lines are not Queue Manager related so don't
           // perform any queue manager specific substitutions
           c_args = mqSub.processLine(c_args, null);
           // With no qm attribute, substitution runs with a null queue manager.
           c_output = mqSub.processLine(c_output, null);
           
           // Complete the command line
           if(reg.isWindows())
           {
               cmd = "\"" + c_name + c_args + "\"" + c_output;
           }
           else
           {
               cmd = c_name + c_args + c_output;
           }
           
           cp.run(cmd, clp.getTimeout());
       }
    }
   }  
   
   
   /** Receive notification of the end of an element.
     *
     * @param uri The Namespace URI, or the empty string if the
     *        element has no Namespace URI or if Namespace
     *        processing is not being performed.
     * @param localName The local name (without prefix), or the
     *        empty string if Namespace processing is not being
     *        performed.
     * @param qName The qualified name (with prefix), or the
     *        empty string if qualified names are not available.
     * @exception org.xml.sax.SAXException Any SAX exception, possibly
     *            wrapping another exception.
     * @see org.xml.sax.ContentHandler#endElement
     */
   @Override
   public void  endElement(String uri, String localName,String qName)
      throws SAXException
   {
        // End tags only move the state machine. All work for command and file is done at their
        // start tags, and element text is ignored.
        if(0 == qName.compareToIgnoreCase(myHandler.BODY))
        {
            // </BODY> is accepted only while no section is open.
            if(S_READY != state)
            {
                throw new SAXException("ERROR: unexpected </BODY> tag");
            }
            state = S_ENDING;       
        }
        else if(0 == qName.compareToIgnoreCase(myHandler.COMMANDS))
        {
           // A section end must match the section that was opened. For example, </FILES> while in
           // S_COMMAND throws.
           if(S_COMMAND != state)
           {
            throw new SAXException("ERROR: unexpected <" + qName + "> tag");
           }
           state = S_READY;
        }
        else if(0 == qName.compareToIgnoreCase(myHandler.COMMAND))
        {
        }
        else if(0 == qName.compareToIgnoreCase(myHandler.FILES))
        {
           if(S_FILE != state)
           {
            throw new SAXException("ERROR: unexpected <" + qName + "> tag");
           }
           state = S_READY;
        }
        else if(0 == qName.compareToIgnoreCase(myHandler.FILE))
        {
        }
        else
        {
            // Any end tag not named above aborts the parse, even though its start tag was only
            // logged.
            throw new SAXException("ERROR: unknown </" + qName + "> tag");
        }       
   }

    
   /** Receive notification of character data; element text is not used.
     *
     * @param buf The characters from the XML document.
     * @param offset The start position in the array.
     * @param len The number of characters to read from the array.
     * @exception org.xml.sax.SAXException Any SAX exception, possibly
     *            wrapping another exception.
     * @see org.xml.sax.ContentHandler#characters
     */
    @Override
    public void characters(char[] buf, int offset, int len)
        throws SAXException {
    } // characters
}
