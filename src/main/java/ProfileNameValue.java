/**
 * Holds one profile entry: a fixed name and a value that setValue can replace.
 */
class ProfileNameValue
{
   private String name;
   private String value = "";

   ProfileNameValue(String n, String v) 
{
      name = n;
      value = v;
   }

   String name()
{
      return name;
   }

   void setValue(String v)
{
      value = v;
   }

   String value()
{
      return value;
   }
}
