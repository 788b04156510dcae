/*
 * Groups install components under one named product for one platform code. Member ids are added
 * with addMembers and resolved into InstallComponent objects by makeCompList.
 * commitProductSelection then pushes the product's selection flag down to each listed component
 * and its standard subcomponents through the InstallRequest.
 */
import java.util.Enumeration;
import java.util.Vector;

public class Product
{
   /**
    * Indexes the outer members vector on every call, so ids added during a walk are still reached;
    * nextElement past the end throws from Vector.elementAt.
    */
   private class membersEnum implements Enumeration {
	    int cur;
	    membersEnum() {
                cur = 0;
            }
	    public boolean hasMoreElements() {
		if ( cur < members.size()) {
		    return true;
		} else
		    return false;
	    }
	    public Object nextElement() {
		return members.elementAt(cur++);
	    }
   }
      public final static String TAB = "\t";
   public final static String CR = "\n";
   String name = "noname";
   
   Vector members = new Vector();
   Vector compList = new Vector();//store the components which
                                  //the given product includes
   private int os;
   boolean productSelection; // the product selection
   
   
   public void addComponents(InstallComponent component){
       compList.addElement(component);
   }

   public void addMembers(String componentId) {
       members.addElement(componentId);
   }
   
   /**
    * Only a true selection is pushed down; when productSelection is false, the components are left
    * as they are and are not deselected.
    */
   public void commitProductSelection(InstallRequest request){
       Enumeration e = compList.elements();
       while (e.hasMoreElements()){
	   InstallComponent component = (InstallComponent) e.nextElement();
	   //set the component according to its parent product
	   if (productSelection){//if true need to commit the selction
	       component.setInstallRequested(productSelection);
	       component.setCustomRequested(productSelection);
	       //We need to also set the corresponding
	       //subcomponent selection
	       request.selectStandardSubcomponents(component);
	   }
       }
       
   }
   
   public  Enumeration getMembersEnumeration() {
       return new membersEnum();
   }
   
   public String  getName() {
	return name;
       	
        }
   public int  getOs() { return os; }
   public boolean  getProductSelection() { return productSelection; }

   //builds compList from the member component ids
   public void makeCompList(InstallRequest request){
       // Appends to compList without clearing it, so components added earlier through
       // addComponents stay in the list.
       Enumeration e = getMembersEnumeration();
       while (e.hasMoreElements()){
	   String id = (String) e.nextElement();
      
	   Logfile.printTrace("The component is:" + id);
	   InstallComponent c = request.getMediaComponent(id);
	   if (c != null){
	       //components that are not found are skipped
	       compList.addElement(c);
	       Logfile.printTrace("Component:" + c.getId() + " has been added to list");
	   }
       }
   }
   public  void setName(String productName) {
        name = productName;
   }
    public  void setOs(String os) {
        // An unrecognized platform string goes through the abort prompt in convOSName and is
        // stored as the ALL code.
        this.os =OpSys.convOSName(os);
   }
	
    public void setProductSelection(boolean productSelection) {
         this.productSelection = productSelection;
    }
   
    public String toString() {
        // Renders only the name, e.g. "Product:noname" before setName has been called.
        StringBuffer sb = new StringBuffer("");
        sb.append("Product:" +name);
        sb.append("");
        return sb.toString();

        }  
}
