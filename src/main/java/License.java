/*
 * Collects license details through a Ui and installs a license file under the install directory.
 * It also merges the package and default snippet files from the media directory into the target
 * installer library. run is the entry point: it checks the directory and host, calls getASELicense
 * or getDemoLicense for each requested type, then records in an env file whether purchased
 * licenses were written. getASELicense merges the snippets, asks for purchased licenses, then
 * writes them, writes a network server header, or copies a default file. The prompts fill shared
 * instance fields (canceled, usingNWLic, licData, netInfo) that the writer methods read, so they
 * must run before writeFile.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class will collect license from end user and construct
 * license file and install on targe machine
 */

 public class License {
    // licence info definition for later use
    public static final String SPACE=" ";
    /**
     * Line separator used inside every license line built here; it is always "\n", while
     * writer.newLine() writes the platform separator.
     */
    public static final String CR="\n";
    public static final String DOT=".";
    public static final String ASETYPE="ASE";
    public static final String ASEDEMO="ASE_DEMO";
    public static final String INCREMENT="INCREMENT";
    public static final byte LOCAL = 0;
    public static final byte REMOTE = 1;
    public static final int INPUTSIZE=30;
    /**
     * Port that main passes to run; getASELicense stores it as licPort, which feeds the SERVER
     * header and prefills the network prompt.
     */
    public static final int DFTPORT=29722;
    public static final String BAK = "BAK";
    public static final String EXT = ".lic";
    public static final String SERVER="SERVER";
    public static final String ANY="ANY";
    public static final String VENDOR="VENDOR";
    /**
     * Written as the second token of the VENDOR header line; writeFileHeader adds ".exe" on
     * Windows only to the executable path at the end of that line.
     */
    public static final String DAEMON="SYBASE";
    public static final String USESERVER="USE_SERVER";
    public static final String SYBASE="SYBASE";
    public static final String PERMANENT="PERMANENT";
    public static final String ONE="1";
    public static final String SN="SN=";
    public static final String OVERDRAFT="OVERDRAFT=10000";
    /**
     * Appended as the last token of every INCREMENT line that writeLicenses emits.
     */
    public static final String CHECKSUM="ck=0";
    public static final String DEMO="DEMO";
    public static final String DEMOFEATURE="ASE_SERVER";
    public static final String DEMOCOUNT="UNCOUNTED";
    public static final String DEMOHOST="HOSTID=DEMO";
    /**
     * The license file path is the install dir, FLEXLMCOMPID, FLEXLMLICDIR and LICFILENAME joined
     * with OpSys.separator; the daemon and service tools live in FLEXLMCOMPID/BIN.
     */
    public static final String FLEXLMCOMPID="SYSAM-1_0";
    public static final String FLEXLMLICDIR="licenses";
    public static final String FLEXLMGRD="lmgrd";
    public static final String FLEXLMINSTALLS="installs";
    public static final String FLEXLMSVCNAME="SYSAM";
    public static final String INSTALLERID="Installer";
    public static final String INSTALLERLIB="lib";
    public static final String BIN="bin";
    /**
     * The default and package snippet files sit in INSTALLERID/INSTALLERLIB under the media dir
     * and the target dir; mergeDefault and mergePackage copy them across.
     */
    public static final String LICFILENAME="license.dat";
    public static final String DUMMYLICFILENAME="default.lic";
    public static final String PKGLICFILENAME="package.lic";
    /**
     * The demo counter file and the file of encoded demo keys both sit in INSTALLERID/INSTALLERLIB
     * under the install dir; countCheckDemo reads and rewrites them.
     */
    public static final String COUNTFILENAME="alpha.cnt";
    public static final String DEMOFILENAME="beta.dat";
    public static final int NUMERIC=1;
    public static final int HEX=2;
    public static final int ALPHNUM=3;
    public static final int MINPORT=1025;
    public static final int MAXPORT=65535;
    public static final int MAXKEY=10;
    /**
     * Splits count-file and key-file lines; because the underscore is a delimiter, a count line
     * "P_2 517" yields the three tokens "P", "2" and "517".
     */
    public static final String DELIMS="_ \t\n";
    /**
     * Appended to the lmgrd command line on systems other than Windows.
     */
    public static final String UNIX_BACKGROUND=" &";

    // license attribute definition
    private String useServer=USESERVER+CR;
    /**
     * Message key for cancelling; notInstalling swaps it for the non-install one.
     */
    private String cancelMsg="m2";  // cancel for install time

    // license instance attribute definition
    private Ui currentUi;
    /**
     * Starts true; notInstalling clears it, and then copyDummyFile and startLicDaemon return at
     * once and getASELicense never copies the default file.
     */
    private boolean installing=true;
    /**
     * Once true, the prompt loops in askLicense and askRemote stop and getASELicense and
     * getDemoLicense return early.
     */
    private boolean canceled=false;
    /**
     * Set by askRemote. It picks the header writeFile writes and decides whether package and
     * purchased lines follow it; askLicense also skips the purchase question when it is true.
     */
    private boolean usingNWLic;
    /**
     * Read only by writeNWFileHeader; it is assigned only when askRemote's network prompt runs.
     */
    private NetLicenseInfo netInfo;       // keeps track of info from view
    /**
     * Holds the LicenseData entries that askLicense collects; writeLicenses turns each loaded one
     * into an INCREMENT line.
     */
    private Vector licData;               // keeps track of lic info from view
    /**
     * licHost, licDir and licPort are set at the start of getASELicense; the header, the license
     * paths and the network prompt defaults use them.
     */
    private String licHost;
    private String licDir;
    private int licPort;
    private boolean startDaemon;
    /**
     * Becomes true only when getASELicense writes purchased licenses; writeLicenseVar records it
     * in the env file.
     */
    private boolean localSYSAM = false;
    
    /**
    * Local license constructor
    *
    */
    
    /****************************************************
    * Constructor:  License
    * "Parameters: Ui currentUi"
    *****************************************************/
    public License(Ui currentUi) {
        // The Ui given here supplies every prompt and message used later; licData starts empty, so
        // licenses from earlier objects never carry over.
        this.currentUi=currentUi;
        licData = new Vector();
        startDaemon=false;
    }

    /**
    * get package/default.lic data
    *
    * @param String pathname - pathname of the package/default.lic file
    * @param boolean isPackage - if true load pkg data else load def data
    *
    * @return Vector - data loaded from the Package/Default.lic
    *
    */
    private Vector LoadPkgOrFeature(String pathname, boolean isPackage) {
        // Splits a file into blocks. A block starts at a line whose first space-separated token is
        // "package" (or "increment" when isPackage is false) and that has a second token. It runs
        // until the next such line. Lines before the first header are dropped. Example: "INCREMENT
        // a x", "  more", "INCREMENT b y" gives the two entries "INCREMENT a x\n  more\n" and
        // "INCREMENT b y\n".
        File f = null;
        BufferedReader stream = null;
        String line = null;
        StringBuffer strBuffer = null;
        Vector res = new Vector();
        // Becomes true at the first header line; until then non-header lines are ignored rather
        // than added to a block.
        boolean flag = false;

        try {
            f = new File(pathname);
            stream = new BufferedReader(new FileReader(f));

            strBuffer = new StringBuffer();
            while((line = stream.readLine()) != null) {
                String invalid = getPkgOrFeature(line, isPackage);

                // A non-null result means this line opens a new block.
                if (invalid != null) {
                    // For the first block there is nothing buffered yet to hand over.
                    if (strBuffer.length() == 0) {
                        strBuffer.append(line);
                        strBuffer.append('\n');
                        flag = true;
                    } else {
                        // Stores the finished previous block before starting the new one.
                        res.addElement(strBuffer.toString());
                        strBuffer = new StringBuffer();
                        strBuffer.append(line);
                        strBuffer.append('\n');
                        flag = true;
                    }
                } else if (flag) {
                    // contiue building the strBuffer started with "increment"
                    strBuffer.append(line);
                    strBuffer.append('\n');
                }
            }

            // Stores the last block, which has no following header to flush it.
            if (strBuffer.length() != 0) {
                res.addElement(strBuffer.toString());
            }
        } catch (FileNotFoundException e) {
            // A missing file is only logged; the caller gets an empty Vector, so nothing is
            // appended or matched.
            Logfile.println("Package.lic or Default.lic " + "file not found");
        } catch (IOException ioe) {
            Logfile.println("I/O Exception");
            Utility.inform("Execution Aborted", "I/O Exception" + ioe.getMessage());
        } finally {
            // Closes the reader whether the read finished or failed; close errors are ignored.
            try {
                if (stream != null)
                    stream.close();
            } catch(IOException e) {
            }
        }

        return res;
    }

    /**
    * append package/default.lic data to the  file pointed by writer
    *
    * @param String pathname - pathname of the package/default.lic file
    * @param BufferedWriter writer - writer object for package data/default data
    * @param String pathname2 - the lic file path to writer package or default data
    * @param boolean isPackage - if it is package lic file or default lic file
    *
    */

    private void appendPkgOrDef(String pathname, BufferedWriter writer, String pathname2, boolean isPackage)
    throws IOException {
        // Copies each block of pathname into writer unless a block with the same name already
        // exists in pathname2, so repeated merges do not add a feature or package twice.
        int i = 0;
        String tmpLine = "";

        // Always writes one empty line first, even when no block ends up being appended.
        writer.newLine();

        try {
            Vector res = LoadPkgOrFeature(pathname, isPackage);

            for (i = 0; i < res.size(); i++) {
                tmpLine = (String)res.elementAt(i);
                // Takes the block's name from its first two tokens and matches it
                // case-insensitively; dupPkgOrFeature rereads pathname2 from disk for every block.
                if (!dupPkgOrFeature(getPkgOrFeature(tmpLine, isPackage), pathname2, isPackage)) {
                    // The block text already ends in '\n', so newLine leaves an empty line after
                    // each appended block.
                    writer.write(tmpLine, 0, tmpLine.length());
                    writer.newLine();
                }
            } 
        } catch (FileNotFoundException e) {
            Logfile.println("Package.lic "+ " or Default.lic file not found");
        } catch (IOException ioe) {
            Logfile.println("I/O Exception");
            Utility.inform("Execution Aborted", "I/O Exception" + ioe.getMessage());
        }
    }

    /**
    * ask user to input demo license data
    *
    *
    * @return DemoLicenseInfor object contains all demo related info
    */
    private DemoLicenseInfo askDemo() {
        // Returns the Ui's answer unchanged and only records a cancel; callers must check canceled
        // before using the result.
        DemoLicenseInfo dli=null;

        dli=currentUi.getDemoLicense(installing);
        if (dli.isCanceled()) {
            canceled=true;
        }
        return dli;
    }


    /**
    * ask user for Local License data
    *
    */

    /****************************************************
    * Method: askLicense
    * "Parameters:
    *****************************************************/
    private void askLicense() {
        // Works in two phases: an optional purchase question, then a loop that collects
        // LicenseData until the user finishes or cancels. An answer other than YES or CANCEL to
        // the first question returns with licData unchanged, so getASELicense goes on to ask about
        // a network license.
        int res;
        boolean done=false;
        LicenseData ld=null;

        // The purchase question is skipped when a network license was already chosen earlier on
        // this object.
        if (!usingNWLic) {
            while (!done&&!canceled) {
                res=currentUi.purchasedOptions();
                switch (res) {
                    // A declined cancel confirmation leaves canceled false, so the question is
                    // asked again.
                    case Ui.CANCEL:
                        cancel();
                        break;
                    case Ui.YES:
                        done=true;
                        break;
                    default:
                        return;
                }
            }
        }
        done=false;
        // Only loaded entries are kept. A finished entry ends the loop if at least one license was
        // collected or the user confirms going on without license info; otherwise prompting
        // continues.
        while (!canceled&&!done) {
            ld=currentUi.getLicenseData(installing);
            // Entries added before the cancel stay in licData, but getASELicense returns on
            // canceled without writing them.
            if (ld.isCanceled()) {
                canceled=true;
                return;
            } else if (ld.isDone()) {
                if (ld.isLoaded()) {
                    licData.addElement(ld);
                }
                if (licData.size()!=0||currentUi.confirmNoLicInfo()) {
                    done=true;
                }
            } else {
                if (ld.isLoaded()) {
                    licData.addElement(ld);
                }
            }
        }
    }

    /**
    * ask user that if it is going to use remote license for install time
    *
    */

    /****************************************************
    * Method: askRemote
    * "Parameters:
    *****************************************************/
    private void askRemote() {
        // Loops until the user answers; a CANCEL whose confirmation is declined repeats the
        // question. Any answer other than YES or CANCEL means no network license.
        boolean done=false;
        int res;
  
        while (!done) {
            res=currentUi.usingNetworkLicMgmt();
            switch (res) {
                case Ui.CANCEL:
                    cancel();
                    if (canceled) done=true;
                    break;
                case Ui.YES:
                    usingNWLic=true;
                    done=true;
                    break;
                default:
                    usingNWLic=false;
                    done=true;
                    break;
            }
        }

        // The host and port prompt is prefilled with licHost and licPort; cancelling it sets
        // canceled even after YES.
        if (usingNWLic&&!canceled) {
            netInfo=currentUi.getNetLicenseInfo(licHost, licPort);
            if (netInfo.isCanceled()) {
                canceled=true;
            }
        }
    }

    /**
    * Assign cancel message
    *
    */
    private void cancel() {
        // Overwrites canceled with the confirmation answer, so declining leaves the flow running.
        canceled=currentUi.confirmLicCancel();
    }

    /**
    * copy default.lic into target location
    *
    * @param String fullFileName - full path name of the default.lic
    * @throws IOException - indicates copy default file command execution failed
    */

    /****************************************************
    * Method: copyDummyFile
    * "Parameters: String fullFileName
    *****************************************************/
    private void copyDummyFile(String fullFileName) throws IOException {
        // Copies default.lic from the target installer library over fullFileName by running the OS
        // copy command. It does nothing when not installing.
        Command command = null;
        String shellSpecifier = null;

        if (!installing) return;
        // The command line is prefixed with "bat:" on Windows and "sh:" elsewhere.
        if (OpSys.isThisTheCurrentOS(OpSys.WINDOWS)) {
            shellSpecifier="bat:";
        } else {
            shellSpecifier="sh:";
        }
        command=new Command(Command.DEFAULT_PHASE);
        command.cmdLine=shellSpecifier+OpSys.getCopyCmd()+SPACE+
            Utility.getTargetDir()+OpSys.separator+INSTALLERID+
                OpSys.separator+INSTALLERLIB+
                OpSys.separator+DUMMYLICFILENAME+
                SPACE+fullFileName;
        command.execute(false);
    }

    /**
     * Checks a demo key against the count file lic_cnt and the key file lic_dat. It returns false
     * when either file is missing, the count line is malformed or its CRC does not match, the key
     * is stored with another CRC, or three keys were already recorded. A new accepted key is
     * appended to lic_dat and lic_cnt is rewritten with the count plus one.
     */
    public boolean countCheckDemo(DemoLicenseInfo dli,String lic_cnt,String lic_dat)
        throws IOException{
        int count=0;
        String line=null;
        boolean isSame=false;;
        long checksum=0;
        long storedChecksum=0;
        String key=dli.getKey();           
        // The encoded form is what gets stored in the key file; the CRC of the plain key is stored
        // beside it and compared on later runs.
        String encLine=getEncryptedString(key);
        checksum =crc16.ccitt(key.toCharArray(),key.length());
        String checksumStr=Long.toString(checksum);
        File f=new File(lic_cnt);
        File f2=new File(lic_dat);
        if (f.exists()) {
            FileReader fileReader=new FileReader(lic_cnt);
            BufferedReader stream=new BufferedReader(fileReader);
            if ((line = stream.readLine()) != null) {               
                // The count line reads "prefix_count crc"; with DELIMS, "P_2 517" gives oldFormat
                // "P" and cntStr "2", and 517 is checked against the CRC of "P_2".
                StringTokenizer strTokens=new StringTokenizer(line,DELIMS);
                String oldFormat=strTokens.nextToken();
                if (strTokens.hasMoreTokens()==false){
                   Logfile.println("Invalid license count format");
                   // A count line with only one token ends the check without touching either file.
                   return false;
                } else{
                   String cntStr=strTokens.nextToken();
                   String checkcnt=oldFormat+"_"+cntStr;
                   // A non-numeric count throws NumberFormatException, which is not an
                   // IOException, so getDemoLicense's catch does not take it.
                   count=Integer.parseInt(cntStr);                   
                   long oldChecksum=crc16.ccitt(checkcnt.toCharArray(),checkcnt.length());
                  // The CRC token is optional; a line such as "P_2" is accepted with no integrity
                  // check.
                  if (strTokens.hasMoreTokens())
                   {
                     storedChecksum=Long.valueOf(strTokens.nextToken()).longValue();
                     if (storedChecksum!=oldChecksum)
                     {
                       Logfile.println("counter has been changed, exit");
                       return false;
                     }
                   }
                }
            }
            else
            {                
                // count stays 0 here, so a newly accepted key is saved with count 1.
                Logfile.printTrace("Empty count file, reset count to 1");
            }
            if (f2.exists())
            {
               FileReader file2Reader=new FileReader(lic_dat);
               BufferedReader stream2=new BufferedReader(file2Reader);           
               // Each key-file line is "encodedKey crc"; the loop stops at the first matching key.
               while ((line = stream2.readLine()) != null&&isSame==false)
               {
                 StringTokenizer strKey=new StringTokenizer(line,DELIMS);
                 String oldKey=strKey.nextToken();
                 // storedChecksum is reassigned only when the line has a second token; otherwise
                 // the previous value is compared.
                 if (strKey.hasMoreTokens())              
                   storedChecksum=Long.valueOf(strKey.nextToken()).longValue();
                 String oldDec=getDecryptedString(oldKey);                
                 // The key matches case-insensitively and its CRC matches too: it was recorded
                 // before, so nothing is written and true is returned.
                 if (oldDec.equalsIgnoreCase(key)&&storedChecksum==checksum)
                 {
                   isSame=true;
                   Logfile.printTrace("key already exists, no writing to the file");
                   break;
                 }
                 else
                  if (oldDec.equalsIgnoreCase(key))
                  {
                   // The same key stored with a different CRC fails the whole check.
                   Logfile.printTrace("Key corrupted, exit installing");
                   return false;
                  }
               
                 if (line==null)
                 {
                   break;
                 }
                 else if (line.length()==0)
                 {}               
               }
               stream2.close();
               if (isSame)
                 Logfile.println("We found the same key, no more operation");
               else{
                // With three keys already counted, a further new key is refused before anything is
                // written; for example "P_3 crc" plus an unseen key returns false.
                if (count==3)
                {                 
                  return false;
                }
                count++;
               // Opened in append mode, so earlier keys stay in the file.
               OutputStreamWriter ow=new FileWriter(lic_dat,true);
               BufferedWriter writer2=new BufferedWriter(ow);
               writer2.write(encLine,0,encLine.length());
               writer2.write(SPACE);
               writer2.write(checksumStr,0,checksumStr.length());
               writer2.newLine();
               writer2.flush();
               writer2.close();
               ow.close();
               // The count file is rewritten rather than appended. It gets a fixed prefix, "_",
               // the new count, a space and the CRC of "prefix_count", the same format that is
               // parsed above.
               OutputStreamWriter ow2=new FileWriter(lic_cnt);
               BufferedWriter writer3=new BufferedWriter(ow2);
               String countStr=new StringBuffer("AcmeCorp").append("_").append(Integer.toString(count)).toString();
               String checksumStr2=Long.toString(crc16.ccitt(countStr.toCharArray(),countStr.length()));
               writer3.write(countStr,0,countStr.length());
               writer3.write(SPACE);
               writer3.write(checksumStr2,0,checksumStr2.length());
               writer3.newLine();
               writer3.flush();
               writer3.close();
               ow2.close();            
             }
           // Reached both for a key seen before and for a newly recorded one.
           return true;
          }
          else{
            Logfile.printTrace("Can not find demo key file, can not perform ASE_DEMO check");
            return false;
          }          
        }          
        else
        {
          Logfile.printTrace("Can not find demo count file, can not perform ASE_DEMO check"); 
          return false; 
        }
    }

    /**
    * check if it is an duplicated package/feature
    *
    * @param String str - package/feature string
    * @param String filename - file name 
    * @param boolean isPackage - boolean value for if it is package
    * @return boolen - true if duplicate found else false
    * @throws IOException
    */

    /****************************************************
    * Method: dupPkgOrFeature
    *****************************************************/
    private boolean dupPkgOrFeature(String str, String filename, boolean isPackage)
    throws IOException {
        // Returns true when any block in filename has the same name as str, ignoring case. A
        // missing file or one with no header blocks gives false.
        int i = 0;
        boolean ret = false;
        String tmpLine = "";
        File f = null;

        f = new File(filename);
        if (!f.exists()) {
            return ret;
        }

        Vector res = LoadPkgOrFeature(filename, isPackage);
        if (res.size() == 0) return false;

        for(i = 0; i < res.size(); i++) {
            tmpLine = (String)res.elementAt(i);

            // Names are taken the same way appendPkgOrDef takes str, from the whole block text, so
            // both sides are compared in the same form.
            String invalid = getPkgOrFeature(tmpLine, isPackage);
            if (invalid != null) {
                if (str.equalsIgnoreCase(invalid)) return true;
            }
        }
        return ret;
    }

    /**
     * check if it is an existing license
     *
     * @param String fullFileName - full path name of the license file
     * @return boolean - true if license found else not
     *
     *****************************************************/
    private boolean fileExists(String fullFileName) {
        // Returns true only when the file has a line containing USE_SERVER. Otherwise, including
        // after a read error, an existing file is renamed to a numbered backup and false is
        // returned. Callers therefore always find the path free when the answer is false, except
        // when the rename failed; a missing file is never backed up.
        boolean res=false;
        File licFile=new File(fullFileName);
        BufferedReader stream=null;
        String line=null;
        if (!licFile.exists()) {
            Logfile.println("No License File detected");
            return res;
        } else {
            try {
                stream=new BufferedReader(new FileReader(licFile));
                while ((line = stream.readLine()) != null&&res==false) {
                    if (line.indexOf(USESERVER)!=-1) {
                        res=true;
                        Logfile.println("Existing License File detected");
                        // Returning here skips the backup below, so a server license file stays in
                        // place.
                        return res;
                    }
                }
                Logfile.println("Demo/Default License File detected");
            } catch (IOException ioe) {
                Logfile.println("IOException checking license file - " + ioe.getMessage());
                res=false;
            } finally {
                try {
                    if (stream!=null)
                        stream.close();
                } catch(IOException e) {
                }
            }
        }
        if (!res) {
            // A demo or default file is moved aside so that the caller writes a new file in its
            // place.
            makebackup(licFile, fullFileName);
        }
        return res;
    }

    /**
     * Install licenses on target machine
     *
     * @param String hostname - license server host
     * @param String tootDir - Installation directory
     * @param int port2 - license server port
     *
    */
    public void getASELicense(String hostname, String tootDir,int port2) {
        // Order matters: the snippet merges run first, then the purchase prompts; the network
        // question is asked only when no license was entered.
        licHost=hostname;
        licPort=port2;
        licDir=tootDir;

        // For example tootDir "/opt/x" gives "/opt/x", FLEXLMCOMPID, "licenses" and "license.dat"
        // joined with the separator.
        String licFullFileName=licDir+OpSys.separator+FLEXLMCOMPID+
        OpSys.separator+FLEXLMLICDIR+OpSys.separator+LICFILENAME;
        try {
            // The merges use Utility's media and target dirs, not licDir.
            mergePackage();
            mergeDefault(licFullFileName);
            askLicense();
            if (canceled) return;
            // Purchased licenses are written with a full header plus the package blocks;
            // localSYSAM is set, and the network question is never asked.
            if (licData.size()>0) {
                writeFile(licFullFileName,licDir);
                Utility.setInstallingLicenses(true);
                localSYSAM = true;
                return;
            }
            askRemote();
            if (canceled) return;
            if (usingNWLic) {
                // In network mode writeFile writes only a header, with no package or license
                // lines.
                writeFile(licFullFileName,licDir);
            } else if (installing && !fileExists(licFullFileName)) {
                copyDummyFile(licFullFileName);
            }
        } catch (IOException ioe) {
            // IOExceptions from the copy are shown through the Ui; those in the writers are
            // handled inside them.
            currentUi.inform(Msgs.getMsg("t13"),ioe.toString());
        }
    }


    /**
     * Reverses getEncryptedString by reading fixed three-character groups and complementing each
     * parsed byte. It therefore round-trips only bytes from 9 to 98, whose complement prints in
     * three characters. Example: 'A' (65) is stored as "-66", and ~(-66) is 65 again. The input
     * length must be a multiple of three and at most 300 characters to fit the 100-byte buffer.
     */
    public String getDecryptedString(String encStr) 
    {
         byte bytes[]=new byte[100];
         int i=0;
         int j=0;
         // every three characters hold one complemented byte
         while (i<encStr.length())
         {
           String tmpStr=encStr.substring(i,i+3);
           bytes[j]=(byte)~Byte.parseByte(tmpStr);           
           i=i+3;
           j++;
                    
         }
         // Only the j decoded bytes are turned into text, using the platform default charset.
         String decStr=new String(bytes,0,j);
         return decStr;         
    }

    /**
     * Returns 1 when confirmDemoLicense answers true, and run then takes the full license path. It
     * returns -1 on cancel or a failed count check. It returns 0 otherwise, also after an
     * IOException has been shown to the user.
     */
    public int getDemoLicense(String hostname, String tootDir,int port2) {
        // prompt user if it is Demo Lic installing

        if (currentUi.confirmDemoLicense()) {
            return 1;
        }

        try {
            String licFullFileName=tootDir+OpSys.separator+FLEXLMCOMPID+
                OpSys.separator+FLEXLMLICDIR+OpSys.separator+LICFILENAME;
            File licFile=new File(licFullFileName);
            boolean isBk=false;
            // An existing license file is moved to a numbered backup first; isBk remembers this so
            // a refused demo can restore it.
            if (licFile.exists()) {
                makebackup(licFile,licFullFileName);
                isBk=true;
            }
            // Puts the default file in place before prompting; when not installing this does
            // nothing.
            copyDummyFile(licFullFileName);
            DemoLicenseInfo dli=askDemo();
            if (canceled) return -1;
            String lic_cnt=tootDir+OpSys.separator+INSTALLERID+
                OpSys.separator+INSTALLERLIB+OpSys.separator+
                COUNTFILENAME;
            String lic_dat=tootDir+OpSys.separator+INSTALLERID+
                OpSys.separator+INSTALLERLIB+OpSys.separator+
                DEMOFILENAME;

            // An IOException here goes to the catch and returns 0 without restoring the backup.
            boolean res=countCheckDemo(dli,lic_cnt,lic_dat);                
            if (!res) {
                // Restores the highest-numbered backup over the license path and tells run to
                // stop.
                if (isBk) rollBkFile(licFile,licFullFileName);
                return -1;
            }
            // Replaces whatever is at the license path with the single demo line.
            writeDemoFile(dli,licFullFileName);
        } catch (IOException ioe) {

            currentUi.inform(Msgs.getMsg("t13"),ioe.toString());
        }
        return 0;
    }

    /**
     * Encrypt string
     *
     * @param String unencStr
     *
     * @return String encrytped string
     */

     /* Each byte is bitwise complemented and appended as its decimal value */
    public String getEncryptedString(String unencStr) {
        // Writes each byte of the platform-default encoding as the decimal of its bitwise
        // complement, with no separator. Example: "A9" has the bytes 65 and 57, which give
        // "-66-58".
        StringBuffer sb=new StringBuffer();
        byte inpBytes[]=unencStr.getBytes();
        for (int i=0;i<inpBytes.length;i++)
          sb.append(Byte.toString((byte)~inpBytes[i]));

        return sb.toString();
    }

    /**
     * Get package/feature string
     *
     * @param String line - original string
     * @param boolean isPackage - if it is for package
     *
     * @return String line -line with only package/feature string
     */

    /****************************************************
    * Method: getPkgOrFeature
    * "Parameters: String line, boolean isPackage
    *****************************************************/
    private String getPkgOrFeature(String line, boolean isPackage) {
        // Returns the second token of line when the first token is "package" (isPackage) or
        // "increment" (otherwise), ignoring case. It returns null for any other first token and
        // for lines with fewer than two tokens. Only the space character splits tokens, so tabs
        // stay inside a token. Example: "INCREMENT feat vnd 1.0" with isPackage false gives
        // "feat".
        String str = null;
        StringTokenizer st = new StringTokenizer(line, SPACE);
        if(st.hasMoreTokens()) {
            String tmp = st.nextToken();
            if (st.hasMoreTokens()) {
                str = st.nextToken();

                if (isPackage) {
                    if (!tmp.equalsIgnoreCase("package")) {
                        return null;
                    }
                } else {
                    if (!tmp.equalsIgnoreCase("increment")) {
                        return null;
                    }
                }
            }
        }
        return str;
    }

    /**
     * Default main for testing
     *
     * @param String arg[]
     *
    */
    public static void main(String arg[]) {
        // Runs the flow outside an install: the tools home and host come from two system
        // properties, and run reports an error if either is absent.
        String toolsHome=System.getProperty("license.sybase",null);
        String hostname=System.getProperty("license.hostname",null);
        Hashtable tBox=new Hashtable();

        String defType=License.ASETYPE;
        Msgs.init();
        Gui ui=new Gui();
        Utility.getUtility().setUi(ui);
        String str=ui.askLicenseType(defType);
        // After a cancel is confirmed the type is asked again with "Cancel" as its default, and
        // whatever comes back is used.
        if (str.equalsIgnoreCase("Cancel")) {
            ui.confirmCancel();
            str=ui.askLicenseType(str);
        }

        tBox.put(str,str);
        Logfile.setLogDirectory(".");
        License lic=new License(ui);
        // With installing false, no default file is copied and no daemon is started.
        lic.notInstalling();
        if (tBox.size()==0) {
            System.out.println("No valid license types specified");
        } else {
            // A false result from run, such as a refused demo, ends with an abort message;
            // System.exit follows in every case.
            if (!lic.run(hostname,toolsHome,DFTPORT,tBox)) {
                Utility.informAbort("Execution Aborted",Msgs.getMsg("m179"));
            }
        }
        System.exit(0);
    }

    /**
     * Rename origianl license file for backup
     *
     * @param File lic
     * @param String statName
     */

    /****************************************************
    * Method: makebackup
    * "Parameters: File lic, String statName
    *****************************************************/
    private void makebackup(File lic,String statName) {
        // Renames lic to the first free name made from statName without its last dot-suffix plus
        // ".1", ".2" and so on. Example: "/x/license.dat" with "/x/license.1" already taken
        // becomes "/x/license.2". A failed rename is only logged and the file stays where it was.
        int i=1;
        String name=statName;
        int pos=statName.lastIndexOf(DOT);
        if (pos!=-1) name=statName.substring(0,pos);
        for (;;i++) {
            File test=new File(name+DOT+Integer.toString(i));
            if (!test.exists()) {
                if (!lic.renameTo(test)) {
                    Logfile.println("Unable to save backup of "+statName);
                }
                return;
            }
            // When names up to 99 are all taken, it gives up and leaves the file in place.
            if (i==99) {
                // should not happen
                Logfile.println("Unable to rename license file - no free name");
                return;
            }
        }
    }

    /**
     * merge default.lic to targe host
     *
     * @param String filenameToWrite
     */

    /****************************************************
    * Method: mergeDefault
    * "Parameters: String filenameToWrite
    *****************************************************/
    private void mergeDefault(String filenameToWrite) {
        
        // Merges the increment blocks of the media default.lic into the target installer library's
        // default.lic, skipping features already present there.
        String defaultMediaFile = "";
        String defaultTargetFile="";
	BufferedWriter writer = null;
        File f = null;
        
      try {
        defaultMediaFile=Utility.getMediaDir() + OpSys.separator + INSTALLERID +
         OpSys.separator+INSTALLERLIB+OpSys.separator+
            DUMMYLICFILENAME;
        defaultTargetFile=Utility.getTargetDir()+OpSys.separator+INSTALLERID+
            OpSys.separator+INSTALLERLIB+OpSys.separator+DUMMYLICFILENAME;
        f = new File(defaultMediaFile);
        File f2 = new File(filenameToWrite);
        
        // Warns the user when neither the media default file nor the license file exists; the
        // merge below is still attempted.
        if (!f.exists() && !f2.exists()) {
            Utility.informAbort(Msgs.getMsg("m177"), Msgs.getMsg("m178"));
        }
        f2 = new File(defaultTargetFile);
        
        // An existing target is appended to; otherwise a new file is created. For a new file the
        // duplicate check sees an empty file, so every block is copied.
        if (f2.exists()) {
          Logfile.printTrace("Begin append target default file"+defaultTargetFile);
          writer = new BufferedWriter(new FileWriter(defaultTargetFile,true));
          appendPkgOrDef(defaultMediaFile, writer, defaultTargetFile,false);
        } 
        else {
          Logfile.printTrace("Begin copy target default file"+defaultTargetFile);
          writer = new BufferedWriter(new FileWriter(defaultTargetFile));
          appendPkgOrDef(defaultMediaFile, writer, defaultTargetFile,false);
        }
      } catch (IOException ioe) 
      {
      } finally 
      {
            try 
            {
                if (writer != null)
                {
                 writer.flush();
                 writer.close();
                }

            } catch(IOException e) {
            }
      }

    }

    /**
     * merge package.lic to targe host
     *
     */

    /****************************************************
    * Method: mergePackage
    *****************************************************/
    private void mergePackage() {
        // Merges the package blocks of the media package.lic into the target installer library's
        // package.lic in the same way mergeDefault does. It shows no warning when the media file
        // is missing: LoadPkgOrFeature only logs it, and the target is still created.
        String packageMediaFile = "";
        String packageTargetFile="";
        BufferedWriter writer=null;
        File f2 = null;
     
        try {
          
            packageMediaFile=Utility.getMediaDir() + OpSys.separator + INSTALLERID +
                 OpSys.separator+INSTALLERLIB+OpSys.separator+
                    PKGLICFILENAME;
            packageTargetFile=Utility.getTargetDir()+OpSys.separator+INSTALLERID+
                    OpSys.separator+INSTALLERLIB+OpSys.separator+PKGLICFILENAME;
                f2 = new File(packageTargetFile);
         
          // Append mode keeps existing packages; otherwise FileWriter creates an empty target
          // before the merge reads it.
          if (f2.exists())
          { 
            Logfile.printTrace("Begin append target package file"+packageTargetFile);
            writer = new BufferedWriter(new FileWriter(packageTargetFile,true));
            appendPkgOrDef(packageMediaFile, writer, packageTargetFile,true);
          } 
          else {
            Logfile.printTrace("Begin copy target package file"+packageTargetFile);
            writer = new BufferedWriter(new FileWriter(packageTargetFile));
            appendPkgOrDef(packageMediaFile, writer, packageTargetFile,true);
          }
        } catch (IOException ioe) 
        {
         
        } finally 
        {
            try 
            {
                if (writer != null)
                {
                 writer.flush();
                 writer.close();
                }
                
            } catch(IOException e) {
            }
        }

    }

    /**
     * Set not installing flag and cancel message
     *
     */

    /****************************************************
    * Method: notInstalling
    * "Parameters:
    *****************************************************/
    public void notInstalling() {
        // Called before run when licenses are installed outside an install.
        installing=false;
        cancelMsg="m61";
    }

    /**
     * Roll back orignal license file
     *
     * @param File lic
     * @param String statName
     */

    /****************************************************
    * Method: rollBkFile
    * "Parameters: File lic, String statName
    *****************************************************/
    private void rollBkFile(File lic, String statName) {
        // Finds the first free numbered name, steps back one and renames that backup over lic;
        // with makebackup numbering it is the most recent backup. Example: with license.1 and
        // license.2 present, i reaches 3 and license.2 is restored. With no backup, i becomes 0
        // and the failed rename is only logged.
        int i=1;
        String name=statName;
        File test;
        String num;
        int pos=statName.lastIndexOf(DOT);
        if (pos!=-1) name=statName.substring(0,pos);
        for (;;i++) {
            test=new File(name+DOT+Integer.toString(i));
            if (!test.exists()) {
                // the last existing backup is the one before the first free name
                i-=1;
                break;
            }
            // When names up to 99 all exist, nothing is restored.
            if (i==99) {
                // should not happen
                Logfile.println("Unable to rename license file - no free name");
                return;
            }
        }
        num=Integer.toString(i);
        test=new File(name+DOT+num);
        Logfile.println("Start to copy backup of "+name+DOT+num);
        if (!test.renameTo(lic)) {
            Logfile.println("Unable to copy backup of "+statName);
        }
    }

    /**
     * Returns false when tootDir or hostname is null or a demo check fails; otherwise true.
     * Hashtable enumeration order is unspecified, so with several types the order of the flows is
     * not fixed.
     */
    public boolean run(String hostname, String tootDir,int port2,Hashtable tBox) {
        Enumeration e=tBox.elements();
        String str;
        
        if (tootDir==null) {
            currentUi.inform(Msgs.getMsg("t13"),Msgs.getMsg("m62"));
            return false;
        }
        if (hostname==null) {
            currentUi.inform(Msgs.getMsg("t13"),Msgs.getMsg("m63"));
            return false;
        }
        while (e.hasMoreElements()) {
            str=(String)e.nextElement();
            if (str.equalsIgnoreCase(ASETYPE)) {
                getASELicense(hostname,tootDir,port2);
            }
            else if (str.equalsIgnoreCase(ASEDEMO)) {
                int res=getDemoLicense(hostname,tootDir,port2);
                // Stops at once, so the env variable is not written for this run.
                if (res==-1) {
                    return false;
                } else if (res==1) {
                    // The demo was declined, so the full license flow runs for this directory.
                    getASELicense(hostname,tootDir,port2);
                }
            } else {
                // An unknown type is reported and the loop goes on to the next one.
                currentUi.inform(Msgs.getMsg("t13"),Msgs.getMsg("m60")+" "+str);
            }
        }
        // Written once after all types, so it reflects whether any getASELicense call wrote
        // purchased licenses.
        writeLicenseVar(tootDir);
        return true;
    }

    /**
     * Start license manager service on targe machine
     *
     */

    private void startLicDaemon() {
        // Builds the daemon, license, service tool and log paths under licDir/FLEXLMCOMPID. It
        // returns before running anything when not installing.
        String lmgrdFullFileName=licDir+OpSys.separator+FLEXLMCOMPID+
            OpSys.separator+ BIN+OpSys.separator+FLEXLMGRD;
        String licFullFileName=licDir+OpSys.separator+FLEXLMCOMPID+
            OpSys.separator+FLEXLMLICDIR+OpSys.separator+LICFILENAME;
        String installsFullFileName=licDir+OpSys.separator+FLEXLMCOMPID+
            OpSys.separator+BIN+OpSys.separator+FLEXLMINSTALLS;
        String logFullFileName=licDir+OpSys.separator+FLEXLMCOMPID+
            OpSys.separator+BIN+OpSys.separator+"lmgrd.log";
        Command command;
        String shellPrefix=null;
        if (!installing) return;
        command=new Command(Command.DEFAULT_PHASE);
        // On Windows the service named by FLEXLMSVCNAME is stopped, removed, reinstalled with the
        // license, daemon and log paths, then started. The steps reuse one quiet Command.
        if (OpSys.isThisTheCurrentOS(OpSys.WINDOWS)) {
            shellPrefix="bat:";
            command.setQuiet();
            command.cmdLine=shellPrefix+" net stop "+FLEXLMSVCNAME;
            command.execute(false);
            command.cmdLine=shellPrefix+SPACE+installsFullFileName+" -r "+
                " -n "+FLEXLMSVCNAME;
            command.execute(false);
            command.cmdLine=shellPrefix+SPACE+installsFullFileName+" -n "+
                FLEXLMSVCNAME+" -c "+licFullFileName+" -e "+lmgrdFullFileName+" -l "+logFullFileName;
            command.execute(false);
            command.cmdLine=shellPrefix+" net start "+FLEXLMSVCNAME;
            command.execute(false);
        } else {
            // Elsewhere lmgrd is started directly with the license file, as a background command
            // with " &" appended.
            shellPrefix="sh:";
            String param=UNIX_BACKGROUND;
            command.setBackground();
            command.cmdLine=shellPrefix+lmgrdFullFileName+
                " -c "+licFullFileName+param;
            command.execute(false);
        }
    }

    /**
     * Overwrites fullFileName with one INCREMENT line: the demo feature, vendor, version, date,
     * "UNCOUNTED", key and the demo host id, each separated by a space. Example: version "1.0",
     * date "d" and key "K" give "INCREMENT <feature> <vendor> 1.0 d UNCOUNTED K HOSTID=DEMO".
     */
    public void writeDemoFile(DemoLicenseInfo dli,String fullFileName) throws IOException {
        File licFile=new File(fullFileName);
        FileWriter fw=new FileWriter(licFile);
        BufferedWriter writer=new BufferedWriter(fw);
        StringBuffer sb=new StringBuffer();
        sb.setLength(0);
        sb.append(INCREMENT);    sb.append(SPACE);
        sb.append(DEMOFEATURE);  sb.append(SPACE);
        sb.append(SYBASE);       sb.append(SPACE);
        sb.append(dli.getVersion()); sb.append(SPACE);
        sb.append(dli.getDate());    sb.append(SPACE);
        sb.append(DEMOCOUNT);      sb.append(SPACE);
        sb.append(dli.getKey()); sb.append(SPACE);
        sb.append(DEMOHOST);   sb.append(CR);
        writer.write(sb.toString(),0,sb.toString().length());
        writer.flush();
        writer.close();
    }
    /**
     * Writes the license file: a header only when the file is new, then, unless in network mode,
     * the package blocks from installDir and one line per purchased license. IOExceptions are
     * shown through the Ui, and the writer is always flushed and closed.
     */
    public void writeFile(String filenameToWrite,String installDir) {
        BufferedWriter writer = null;
        File file=null;
        boolean append=false;
        try {
            // fileExists renames a non-server file to a backup, so the else branch always starts
            // an empty file.
            if (fileExists(filenameToWrite)) {
                writer = new BufferedWriter(new FileWriter(filenameToWrite,true));
                Logfile.println("Appending to existing license file");
                append=true;
            } else {
                file = new File(filenameToWrite);
                writer = new BufferedWriter(new FileWriter(file));
                 Logfile.println("Creating new license file");
            }

            // An appended file already has its SERVER and USE_SERVER lines, so none is written
            // again.
            if (!append) {
                if (usingNWLic) {
                    writeNWFileHeader(writer);
                } else {
                    writeFileHeader(writer);
                }
            }
            // Network mode writes only the header; no package or purchased lines follow.
            if (!usingNWLic) {
                String pkgLicFullFileName=installDir+OpSys.separator+INSTALLERID+
                    OpSys.separator+INSTALLERLIB+OpSys.separator+PKGLICFILENAME;
                File pkgLicFile=new File(pkgLicFullFileName);
                if (pkgLicFile.exists()) {
                    Logfile.printTrace("Begin append license file"+filenameToWrite+" from"+pkgLicFullFileName);
                    // Package blocks already in the license file are skipped by name; the file is
                    // reread for each block while this writer holds unflushed text.
                    appendPkgOrDef(pkgLicFullFileName, writer, filenameToWrite,true);
                }
                writeLicenses(writer);
            }
        } catch (IOException ioe) {
            currentUi.inform(Msgs.getMsg("t13"),ioe.toString());
        } finally {
            try {
                if (writer!=null) {
                    writer.flush();
                    writer.close();
                }              
            } catch(IOException ioe) {
            }
        }
    }

    /**
     * Writes three lines: "SERVER host ANY port", the VENDOR line and USE_SERVER. Example: licHost
     * "db1" and licPort 29722 give "SERVER db1 ANY 29722".
     */
    private void writeFileHeader(BufferedWriter writer) throws IOException {
        String str=null;
         str=SERVER+SPACE+licHost+SPACE+ANY+SPACE+licPort+CR;
        writer.write(str,0,str.length());
        String daemonName=DAEMON;
        if (OpSys.isThisTheCurrentOS(OpSys.WINDOWS)) {
            daemonName+=".exe";
        }
        str=VENDOR+SPACE+DAEMON+SPACE+licDir+OpSys.separator+
            FLEXLMCOMPID+ OpSys.separator+BIN+OpSys.separator+daemonName+CR;
        writer.write(str,0,str.length());
        writer.write(useServer,0,useServer.length());

    }


    /**
     * Adds a localSYSAM=true or localSYSAM=false line to the .env file in installDir, creating the
     * file if needed. Each run appends a new line, and earlier lines stay. An IOException is only
     * logged.
     */
    public void writeLicenseVar(String installDir) {
        BufferedWriter writer = null;
        String envFullFileName = installDir+OpSys.separator+"SYBASE.env";
        try {
            if (new File(envFullFileName).exists()) {
                writer = new BufferedWriter(new FileWriter(envFullFileName,true));
                Logfile.println("Appending License Variable to SYBASE.env file");
            } else {
                writer = new BufferedWriter(new FileWriter(envFullFileName));
                 Logfile.println("Creating new SYBASE.env file and adding License Variable.");
            }
            String trueString = "localSYSAM" + "=true" + CR;
            String falseString = "localSYSAM" + "=false" + CR;
            if (localSYSAM) {
                writer.write(trueString,0,trueString.length());
            } else {
                writer.write(falseString,0,falseString.length());
            }
        } catch (IOException e) {
            Logfile.println("Problem adding SYSAM variable to SYBASE.env");
            Logfile.println("I/O Exception: "+e);
        } finally {
            try {
                if (writer!=null) {
                    writer.flush();
                    writer.close();
                }              
            } catch(IOException ioe) {
            }
        }
    }
    /**
     * Writes one INCREMENT line per loaded entry, in collection order. Example: feature "f",
     * version "1.0", count "5", key "K" and order "42" give "INCREMENT f <vendor> 1.0 PERMANENT 5
     * K SN=42 OVERDRAFT=10000 ck=0".
     */
    private void writeLicenses(BufferedWriter writer) throws IOException {
        LicenseData ld=null;
        StringBuffer sb=new StringBuffer();
        for (int i=0;i<licData.size();i++) {
            ld=(LicenseData)licData.elementAt(i);
            if (ld.isLoaded()) {
                // The buffer is reused, so it is cleared before each line.
                sb.setLength(0);
                sb.append(INCREMENT); sb.append(SPACE);
                sb.append(ld.getFeature()); sb.append(SPACE);
                sb.append(SYBASE);       sb.append(SPACE);
                sb.append(ld.getVersion()); sb.append(SPACE);
                sb.append(PERMANENT);     sb.append(SPACE);
                sb.append(ld.getCount()); sb.append(SPACE);
                sb.append(ld.getKey()); sb.append(SPACE);
                sb.append(SN);    sb.append(ld.getOrder());    sb.append(SPACE);
                sb.append(OVERDRAFT);   sb.append(SPACE);
                sb.append(CHECKSUM);    sb.append(CR);
                writer.write(sb.toString(),0,sb.toString().length());
            }
        }
    }

    /**
     * Writes the server line from the host and port the user entered in askRemote, then
     * USE_SERVER, with no VENDOR line. netInfo must already be set, so this runs only after
     * askRemote chose a network license.
     */
    private void writeNWFileHeader(BufferedWriter writer) throws IOException {
        String str=null;
         str=SERVER+SPACE+netInfo.getHost()+SPACE+ANY+SPACE+netInfo.getPort()+CR;
        writer.write(str,0,str.length());
        // writer can't be closed untill the end of writing
        writer.write(useServer,0,useServer.length());
    }
}
