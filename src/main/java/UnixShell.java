/*
 * Writes environment settings held in the inherited vars collection as three scripts: a C-shell
 * file, a Bourne-shell file and a plain name=value config file. Each Environment entry is turned
 * into text by generateCsh, generateBsh or generateConfigVar, depending on the script being
 * written. A target file that already exists is appended to, and a shell header is written only
 * when the file is new. generateConfigScript also walks the install request's media components and
 * makes each one Utility's current component before reading its directory. As a result, the global
 * current component changes as a side effect.
 */
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;

// This class represents a UNIX Shell Script
//    An example of the format of the script
//        setenv <var> value
//
//        MYDIR=/loc\/Bdir
//        export MYDIR
//        CLASSPATH=/home\/public:/bin
//        export CLASSPATH
//
public class UnixShell extends ShellScript {
   // consts
   static public String C_SHELL_KLUDGE1 = "if ( $?";
   /**
    * KLUDGE1, the name, KLUDGE2, the name again and KLUDGE3 form one csh block. For PATH it reads:
    * if ( $?PATH == "0" ) then, a new line, a tab and setenv PATH "", then a new line, endif and a
    * final new line.
    */
   static public String C_SHELL_KLUDGE2 = " == \"0\" ) then\n\tsetenv ";
   static public String C_SHELL_KLUDGE3 = " \"\"\nendif\n";

   static public String B_SHELL_HDR = "#!/bin/sh\n";
   static public String C_SHELL_HDR = "#!/bin/csh\n";
   static public String C_SHELL_EXT    = ".csh";
   static public String B_SHELL_EXT    = ".sh";
   static public String CONFIG_SCRIPT_EXT = ".env";

   static public String CSH_SET = "setenv ";
   static public String CSH_UNSET = "unsetenv ";
   static public String BSH_UNSET = "unset ";
   /**
    * Passed as FileWriter's second argument, where true opens the file for appending instead of
    * truncating it.
    */
   static public final boolean APPEND = true;

   // constructors
   //
   public UnixShell(String path, String scriptName)
   {
      super(path, scriptName);
   }

   // helper: appends the existing value of a system variable
   //
   public String addSystemOption(boolean isSystem, String name)
   {
	  // A non-system variable gets an empty suffix, so callers can append the result without a
	  // check. For a system variable PATH the suffix is the path separator, DOLLAR and PATH, which
	  // keeps the old value after the new one.
	  String ret = "";
      if( isSystem )
      {
         ret = OpSys.pathSeparator + DOLLAR + name;
      }
      return ret;
   }

   /** generate the script
    *
    * @return true if all OK, else false
    *
    */
   public boolean generate()
   {
      BufferedWriter writer = null;
      BufferedWriter bshWriter = null;
      boolean bOK = true;

      // With no variables nothing is written and no file is created, yet the call still reports
      // success.
      if( vars.size() == 0 )
      {
         return true;
      }

      try
      {
         String fname = genFName(C_SHELL_EXT);
         String bshFname = genFName(B_SHELL_EXT);
         File file = new File(fname);
         File bshFile = new File(bshFname);

         // if exist then we are doing an addition so no header stuff
         // else add the header
         //
         if( file.exists() )
         {
            FileWriter fileWriter = new FileWriter(fname, APPEND);
            writer = new BufferedWriter(fileWriter);
         }
         else
         {
            FileWriter fileWriter = new FileWriter(fname);
            writer = new BufferedWriter(fileWriter);
            // Written only on creation, so the header stays the first line however many times
            // generate appends.
            writer.write(C_SHELL_HDR, 0, C_SHELL_HDR.length());
         }

         // bourne shell file
         if( bshFile.exists() )
         {
            FileWriter bshFileWriter = new FileWriter(bshFname, APPEND);
            bshWriter = new BufferedWriter(bshFileWriter);
         }
         else
         {
            FileWriter bshFileWriter = new FileWriter(bshFname);
            bshWriter = new BufferedWriter(bshFileWriter);
            bshWriter.write(B_SHELL_HDR, 0, B_SHELL_HDR.length());
         }

         // now process the data
         Enumeration e = vars.elements();
         while( e.hasMoreElements() )
         {
            Environment var = (Environment)e.nextElement();

            // private vars are for configuration
            if( !var.getPrivate() )
            {
               // Each non-private variable is written to both files in the same loop pass, so the
               // csh and sh scripts list the same variables in the same order.
               String data = generateCsh(var);
               writer.write(data, 0, data.length() );
               String bshData = generateBsh(var);
               bshWriter.write(bshData, 0, bshData.length());
            }
         }
      }
      catch( IOException e )
      {
         // exec is not declared in this class. The user is told of the failure only when it is
         // set, while the log always records the exception.
         if( exec != null )
         {
            Utility.inform("Generate Shell Script", e.toString() );
         }
         Logfile.println("I/O Exception: " + e );
         bOK = false;
      }
      finally
      {
         // Both writers are flushed and closed even after a failure; a close error returns false.
         try
         {
            if( writer != null )
            {
               writer.flush();
               writer.close();
            }
         }
         catch( IOException e )
         {
            bOK = false;
         }
         try
         {
            if( bshWriter != null )
            {
               bshWriter.flush();
               bshWriter.close();
            }
         }
         catch( IOException e )
         {
            bOK = false;
         }
      }

      return bOK;
   }

   private String generateBsh(Environment var)
   {
      String envVar = var.getEnvVar();
      String value = var.getValue();

      StringBuffer buf = new StringBuffer();
      // A set, non-system variable JAVA with value /opt/j gives JAVA, EQUALS, /opt/j, CR, then
      // EXPORT and JAVA, then the closing CR: an assignment line followed by an export line.
      switch( var.getType() )
      {
         // UNSET means delete. It becomes "unset VAR" with no export.
         case Environment.UNSET:
            buf.append(BSH_UNSET);
            buf.append(envVar);
            break;
         default:

            // BSHISM
            buf.append( envVar );
            buf.append( EQUALS );
            buf.append( value );
            buf.append( addSystemOption(var.getSystem(), envVar) );

            buf.append( CR );

            // BSHISM
            buf.append( EXPORT );
            buf.append( envVar );

            break;
      }
      buf.append( CR );

      return buf.toString();
   }

   public boolean generateConfigScript()
   {
      // There is no empty-vars early return here, so the file is opened and component entries are
      // written even when vars is empty.
      boolean bOK = true;
      BufferedWriter writer = null;

      try
      {
         String fname = genFName(CONFIG_SCRIPT_EXT);
         File file = new File(fname);

         if( file.exists() )
         {
            FileWriter fileWriter = new FileWriter(fname, APPEND);
            writer = new BufferedWriter(fileWriter);
         }
         else
         {
            FileWriter fileWriter = new FileWriter(fname);
            writer = new BufferedWriter(fileWriter);
         }

         // now process the data
         Enumeration e = vars.elements();
         while( e.hasMoreElements() )
         {
            Environment var = (Environment)e.nextElement();

             // Unlike generate, private variables are written too, since this file holds
             // configuration.
             String data = generateConfigVar(var);
             writer.write(data, 0, data.length() );
         }

         // Get and write out all the components as config entries in the
         // environment script.

         Enumeration mediaEnum = Utility.getIReq().getMediaEnumeration();
         while( mediaEnum.hasMoreElements() ) {
            InstallComponent comp =
               (InstallComponent) mediaEnum.nextElement();
            // Sets the global current component so Utility.getCompDir below resolves this
            // component's directory. It is not reset after the loop, so the last media component
            // stays current.
            Utility.setCurrentComp(comp);

            // Components that do not require install get no entries. For id db the lines are
            // db.installed=true and db.dir= followed by the target directory, the separator and
            // the id of db's ultimate parent.
            if( comp.requiresInstall() ) {
               String compEntry = comp.getId() + "." +
		               "installed=true";
               writer.write( compEntry, 0, compEntry.length() );
			      writer.newLine();
               compEntry = comp.getId() + "." +
                  "dir=" + Utility.getCompDir();
               writer.write( compEntry, 0, compEntry.length() );
                  writer.newLine();
			   }
         }
      }
      catch( IOException e )
      {
         if( exec != null )
         {
            Utility.inform("Generate Config Script", e.toString() );
         }
         Logfile.println("I/O Exception: " + e );
         bOK = false;
      }
      finally
      {
         try
         {
            if( writer != null )
            {
               writer.flush();
               writer.close();
            }
         }
         catch( IOException e )
         {
            bOK = false;
         }
      }

      return bOK;
   }

   private String generateConfigVar(Environment var)
   {
      String envVar = var.getEnvVar();
      String value = var.getValue();

      StringBuffer buf = new StringBuffer();
      switch( var.getType() )
      {
         case Environment.UNSET:
            buf.append(CSH_UNSET);
            buf.append(envVar);
            break;
         default:
            // A set variable becomes name=value; for system variables the suffix from
            // addSystemOption follows the value.
            buf.append( envVar );
            buf.append( "=" );
            buf.append( value );
            buf.append( addSystemOption(var.getSystem(), envVar) );
            break;
      }
      buf.append( CR );

      return buf.toString();
   }

   private String generateCsh(Environment var)
   {
      String envVar = var.getEnvVar();
      String value = var.getValue();

      StringBuffer buf = new StringBuffer();
      switch( var.getType() )
      {
         case Environment.UNSET:
            buf.append(CSH_UNSET);
            buf.append(envVar);
            break;
         default:

            // CSHISM adjustment to make sure that a system variable is initialized
            // before we append to it

            // CSHISM
            if( var.getSystem() )
            {
               // For a system variable LIB with value /x, the output is the guard block followed
               // by setenv LIB /x, the path separator, DOLLAR and LIB, then CR.
               buf.append(C_SHELL_KLUDGE1);
               buf.append(envVar);
               buf.append(C_SHELL_KLUDGE2);
               buf.append(envVar);
               buf.append(C_SHELL_KLUDGE3);
            }

            // CSHISM
            buf.append( CSH_SET );
            buf.append( envVar );
            buf.append( " " );
            buf.append( value );
            buf.append( addSystemOption(var.getSystem(), envVar) );

            break;
      }
      // Both branches end with CR, so every call yields complete lines ready to write.
      buf.append( CR );

      return buf.toString();
   }
}
