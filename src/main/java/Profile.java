import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

//
//      This is a very simple profile class that
//      reads a profile and caches it.
//
public class Profile
{
   // Each section is a Vector whose first element is the
   // lower-case section name, followed by ProfileNameValue entries.
   private Vector vSection = new Vector(5);

   private static final String sccs_id =
      "@(#) Profile.java 1.7 02/08/99 08:40:54";

   public Profile() {
   }

   /**
    * Any read error discards whatever was partly loaded, leaving an empty profile instead of
    * throwing.
    */
   public Profile(String fn) {
      InputStreamReader fr = null;
      BufferedReader br = null;

      try {
         // Use 4k internal buffer.
         fr = new FileReader(fn);
         br = new BufferedReader(fr, 4000);
	 loadProfile(br);

         // Profile loaded....close files
         if (br != null)
            br.close();
         if (fr != null)
            fr.close();
      } catch (IOException e) {
	 clear();
	 try {
	    if (br != null)
	       br.close();
	 } catch (IOException e2) {
	 }
      }
   }

   // addEntry returns the index of the new entry
   public int addEntry(String section, String key, String value) {
      Vector v = getSection(section);

      if (v == null) {
	 // add a new section
	 v = newSection(section);
      }

      return addEntry(v, key, value);
   }

   public int addEntry(Vector v, ProfileNameValue nv) {
      v.addElement(nv);
      return v.size() - 1;
   }

   public int addEntry(Vector v, String key, String value) {
      return addEntry(v, new ProfileNameValue(key, value));
   }

   public int addIntValue(String section, String key, int value) {
      return addEntry(section, key, (new Integer(value)).toString());
   }

   public void clear() {
      vSection.removeAllElements();
   }

   private ProfileNameValue getEntry(Vector v, String key) {
      if (v == null)
	return null;
      int last = v.size();

      // Index 0 holds the section name, so entries start at 1.
      for (int i = 1; i < last; i++) {
	 ProfileNameValue e = (ProfileNameValue)v.elementAt(i);
	 if (e.name().equals(key))
            return e;
      }
      return null;
   }

   // getEntryNames() returns a String array containing all of the entry
   // names belonging to the specified section, or null if none
   public String[] getEntryNames(String section) {
      String[] str = null;
      Vector v = null;

      if ((v = getSection(section)) != null) {
	 int nvecsize = v.size();

	 if (nvecsize > 1) {
	     str = new String[nvecsize - 1];
	     for (int i = 1; i < nvecsize; i++) {
		 str[i - 1] = ((ProfileNameValue)v.elementAt(i)).name();
	     }
	     return str;
	 }
      }
      return str;
   }

   // Retrieve get value requets from a properties hash table and
   // return "" if not found.
   public String getHashValue(Hashtable props, String key) {
      String in = (String)props.get(key);

      if (in == null)
         in = "";

      return in;
   }

   // Convert a Profile section to a hash table.
   public Hashtable getHashtable(String section) {
      String[] entryNames = getEntryNames(section);
      String entryName, value;
      int last;

      if (entryNames != null)
         last = entryNames.length;
      else
         last = 0;

      // Capacity for last names is 2*(last+1); for 3 names that is 8.
      Hashtable h = new Hashtable(2 * (last + 1)); // pick good starting value

      for (int i = 0; i < last; i++) {
         entryName = entryNames[i];
         value = getValue(section, entryName);

         // Add the profile entry to our hash table unless
         // it is already present.

         if (h.get(entryName) == null)
            h.put(entryName, value);
      }
      return h;
   }

   // getIntValue() returns an int value.  If the value
   // requested is invalid, 0 will be returned.
   public int getIntValue(String section, String key) {
      return (int)Utility.atol(getValue(section, key));
   }

   /**
    * Returns the first section whose stored lower-case name equals the lower-cased argument, or
    * null.
    */
   private Vector getSection(String name) {
      Vector v = null;
      int vecsize = vSection.size();
      int i;
      String tname = name.toLowerCase();

      for (i = 0; i < vecsize; i++) {
	 v = (Vector)vSection.elementAt(i);
	 if (((String)v.elementAt(0)).equals(tname)) {
            break;
         }
      }

      if (i == vecsize) {
	 // section not found
	 v = null;
      }

      return v;
   }

   // getSectionNames() returns a String array containing all
   // of the section names in the Profile, or null if none.
   public String[] getSectionNames() {
      int last = vSection.size();

      if (last > 0) {
         String[] sections = new String[last];
         for (int i = 0; i < last; i++) {
            sections[i] = (String)(((Vector)vSection.elementAt(i)).elementAt(0));
         }

         return sections;
      } else
         return null;
   }

   Vector getSections() {
      return vSection;
   }

   // getValue() returns a String value.  If the value
   // requested is invalid, "" will be returned.
   public String getValue(String section, String key) {
      Vector v = getSection(section);
      return getValue(v, key);
   }

   public String getValue(Vector v, String key) {
      ProfileNameValue e = getEntry(v, key);

      return (e == null) ? "" : e.value();
   }

   // Load profile into memory.
   private void loadProfile(BufferedReader br) throws IOException {
      String line;
      String key;
      String value;
      Vector currentVector = null;

      while ((line = br.readLine()) != null) {
         line = line.trim();

         int len = line.length();

         if (line.length() == 0) {
            // Blank line...skip it.
            continue;
         } else if (line.charAt(0) == '[' && line.charAt(len - 1) == ']') {
            // Section found.
            currentVector = newSection(line.substring(1, len - 1));
         } else {
            // See if line has value

            int index = line.indexOf("=");

            if (index == -1) {
               key = line;
               value = "";
            } else {
               // For "a=b=c" the key is "a" and the value "b=c"; key and value are not trimmed
               // around "=".
               key = line.substring(0, index);
               value = line.substring(index + 1);
            }

            if (currentVector == null)
               currentVector = newSection("");

            currentVector.addElement(new ProfileNameValue(key, value));
         }
      }
   }

   // merge this profile with the profile named fn.
   // if fn is not found, write out this profile to
   // the file named fn.
   // merge preserves the values in fn and adds any
   // missing profile names with their default value
   // to fn.

   public boolean merge(String fn) {
      // If not profile loaded, don't do anything and return.
      if (vSection.size() > 0) {
         File f = new File(fn);
         if (!f.isFile()) {
            // file not found, write this object out
            return write(fn);
         }

         Profile p = new Profile(fn);
         Vector pvec = p.getSections();
         int last = pvec.size();

         // Add name from user's profile
         for (int i = 0; i < last; i++) {
            // Section that is still being processed.
            Vector pv = (Vector)pvec.elementAt(i);
            String section = (String)pv.elementAt(0);
            Vector v;

            // Copy original section into new profile
            // which is keyed off of current default profile.
            if ((v = this.getSection(section)) != null) {
               int vecsize = v.size();
               for (int j = 1; j < vecsize; j++) {
                  // Only names that fn lacks are added, so fn's values stay.
                  ProfileNameValue nv = (ProfileNameValue)v.elementAt(j);
                  if (p.getEntry(pv, nv.name()) == null)
                     p.addEntry(pv, nv);
               }
            }
         }

         // Now make sure all new names are included
         // with their default value. Start off by iterating
         // over default profile sections.
         last = vSection.size();
         for (int i = 0; i < last; i++) {
            Vector v = (Vector)vSection.elementAt(i);
            // Make sure section is in new profile, otherwise add it.
            if (p.getSection((String)v.elementAt(0)) == null) {
               Vector newsection = p.newSection((String)v.elementAt(0));
               int vecsize = v.size();
               for (int j = 1; j < vecsize; j++) {
                  p.addEntry(newsection, (ProfileNameValue)v.elementAt(j));
               }
            }
         }
         return p.write(fn);
      }
      return true;
   }

   /**
    * Does not check for an existing section with the same name; a duplicate is added and only the
    * first is ever found.
    */
   public Vector newSection(String section) {
      Vector v = new Vector(5);
      v.addElement(section.toLowerCase());
      vSection.addElement(v);
      return v;
   }

   public void setEntry(String section, String key, String value) {
      Vector v = getSection(section);

      if (v == null) {
	 // add a new section
	 v = newSection(section);
      }

      ProfileNameValue e = getEntry(v, key);
      if (e == null)
	addEntry(v, key, value);
      else
	e.setValue(value);
   }

   public String toString() {
      String eoln = System.getProperty("line.separator");
      StringBuffer strBuf = new StringBuffer();
      String[] prof = toStringArray();

      int last = prof.length;

      for (int i = 0; i < last; i++) {
         strBuf.append(prof[i] + eoln);
      }

      return strBuf.toString();
   }

   /**
    * Each section ends with a blank line; an empty profile yields a single "" line.
    */
   public String[] toStringArray() {
      int vslimit = vSection.size();
      Vector v = new Vector(10);

      for (int i = 0; i < vslimit; i++) {
         Vector section = (Vector)vSection.elementAt(i);

         int vlimit = section.size();
         v.addElement("[" + (String)section.elementAt(0) + "]");
         for (int j = 1; j < vlimit; j++) {
            ProfileNameValue nv = (ProfileNameValue)section.elementAt(j);
            v.addElement(nv.name() + "=" + nv.value());
         }
         v.addElement("");
      }

      String[] p;
      if (v.size() > 0) {
         p = new String[v.size()];
         v.copyInto(p);
         v = null;
      } else {
         p = new String[1];
         p[0] = "";
      }

      return p;
   }

   /**
    * Returns false on an IO error; the file is truncated first, so a failure part way leaves a
    * partial file.
    */
   public boolean write(String fn) {
      String[] profile = toStringArray();
      PrintWriter pw = null;

      try {
         // Overwrite any existing file.
         pw = new PrintWriter(new FileWriter(fn, false));

         // write filled profile
         int last = profile.length;
         for (int i = 0; i < last; i++) {
            pw.println(profile[i]);
         }

         pw.close();
         // PrintWriter keeps write errors to itself until asked.
         if (pw.checkError())
            return false;
      } catch (IOException e) {
         return false;
      }
      return true;
   }
}
