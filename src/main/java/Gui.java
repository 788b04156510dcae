/*
 * Swing implementation of the Ui prompts: a full-screen frame that tiles a background image is the
 * parent of every modal dialog, and each prompt shows either a JOptionPane or a dedicated dialog
 * class and maps the user's response into the Ui answer codes. Directory dialogs store the chosen
 * path in the shared dir field, which getDir hands back to the caller afterwards. The install and
 * uninstall progress screens live in fields between their show and drop calls; updates must come
 * in between, and cancelRequested asks whichever screen is open. Some prompts end the JVM directly
 * instead of returning: abortXmlError, confirmCancel and informAbort.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.net.URL;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

//=========================================================================================
public class Gui extends Ui {


	/**
	 * The studio's install options that askInstallType switches on; they are not Ui answers.
	 */
	public static final int GUITYPE   =1;
	/**
	 * Inside Gui the unqualified names FULL, CUSTOM and STANDARD refer to these fields and hide
	 * the Ui fields of the same names, which is why askInstallType writes Ui.FULL, Ui.CUSTOM and
	 * Ui.STANDARD for its results.
	 */
	public static final int PRODUCT   =2;
	public static final int FULL      =3;
	public static final int CUSTOM    =4;
	public static final int STANDARD  =5;

  // Frame that tiles the background image over its whole area
  private static class Background extends JFrame implements ImageObserver {
    /**
     * Back-reference used by paint to read backImage, which the Gui constructor assigns after this
     * frame has been built.
     */
    private final Gui gui;
    Background(Gui gui) {
      this.gui=gui;
    }

    /**
     * ImageObserver callback from the asynchronous image load; returning false stops further
     * notifications. Loading stops on abort or error, and once ALLBITS arrives a repaint draws the
     * finished image; otherwise true keeps the updates coming.
     */
    public boolean imageUpdate(Image img,int infoflags,int x, int y, int width, int height) {

      if((infoflags&(ABORT|ERROR))!=0) return false;

      if((infoflags&ALLBITS)!=0) {
	repaint();
	return false;
      }

      return true;
    }
    public void paint(Graphics g) {
      if(gui.backImage==null) return;

      int w=getSize().width;
      int h=getSize().height;

      // Image size is unknown (-1) until loading has finished
      int imageHeight=gui.backImage.getHeight(this);
      int imageWidth=gui.backImage.getWidth(this);
      // Tiling waits until both sizes are known; a step of zero or less would also make the loops
      // below run forever.
      if(imageHeight<=0 || imageWidth<=0) return;

      // Example: a 1024x768 frame with a 200x150 image draws columns at x=0,200,...,1000 and rows
      // at y=0,150,...,750, six by six tiles, with the last row and column clipped.
      for(int y=0; y<h; y+=imageHeight) {
	for(int x=0; x<w; x+=imageWidth) {
	  g.drawImage(gui.backImage,x,y,this);
	}
      }
    }
  }

  /**
   * Parent of every dialog this class opens, so all of them are centred on or offset from this
   * frame.
   */
  Background jframe;

  /**
   * Stays null when the resource is not on the class path, and paint then draws nothing.
   */
  Image backImage;


  /**
   * Null whenever no splash is shown, which dropSplashScreen relies on.
   */
  GuiSplash   splash;


  /**
   * Non-null only between showProgressScreen and dropProgressScreen (or the UnI pair); the update
   * and drop methods dereference these without checking.
   */
  GuiProgress progress;
  GuiUnIProgress uniprogress;

  /**
   * Last path returned by a target-directory dialog, or null if that dialog returned none; read
   * back through getDir.
   */
  String dir;

  /**
   * Shared preferred size that dialogs such as GuiBrowser apply to their main panel.
   */
  public static Dimension standardDimension=new Dimension(500,400);

  /**
   * Builds the background frame sized to the whole screen and shows it at once, before any dialog
   * needs a parent.
   */
  public Gui() {
    jframe=new Background(this);
    jframe.setTitle(Msgs.getMsg("t8"));
    Toolkit toolkit=Toolkit.getDefaultToolkit();
    Dimension dim=toolkit.getScreenSize();
    jframe.setSize(dim.width,dim.height);

    // getImage returns at once and the image loads lazily; loading starts when paint first asks
    // for its size with the frame as observer.
    URL backImageURL=ClassLoader.getSystemResource("sybase.jpg");
    if(backImageURL!=null) {
      backImage=toolkit.getImage(backImageURL);
    }

    // Shown only after backImage is assigned, so the first paint can already find the image.
    jframe.show();
  }
  //=========================================================================
  public void abortXmlError(String errorMessage) {

    String message=
	      Msgs.getMsg("m96")   +"\n\n"+
	      errorMessage         +"\n\n"+
	      Msgs.getMsg("m97");

    switch(JOptionPane.showConfirmDialog(
       jframe,
       message,
       Msgs.getMsg("t22"),
       JOptionPane.YES_NO_OPTION
     )) {
       case JOptionPane.YES_OPTION:
            break;
       default:
            System.exit(1);
    }

  }

  //=========================================================================
  public boolean acceptLicense(String licString) {

    GuiLicense gl=new GuiLicense(jframe,licString);
    return gl.getAnswer();
  }

  //=========================================================================
  public int allowEbf(InstallComponent inst,InstallComponent ebf) {

    int answer;

     String message=
	      "There is already more recent EBF: \n"
	            +inst.getEbf()+"\n has applied"
              + "Do you want to apply EBF : " + "\n"
	      +           ebf.getEbf();

    // YES, NO, CANCEL and a closed dialog map to YES, NO, CANCEL and NEXT, the same codes
    // allowUnInstall uses.
    switch(JOptionPane.showConfirmDialog(
        jframe,
        message,
	Msgs.getMsg("t12"),
	JOptionPane.YES_NO_CANCEL_OPTION
       )) {
       case JOptionPane.YES_OPTION:
	       answer=YES;
	       break;
       case JOptionPane.NO_OPTION:
	       answer=NO;
	       break;
       case JOptionPane.CANCEL_OPTION:
	       answer=CANCEL;
	       break;
       default:
	       answer=NEXT;
	       break;
    }
    return answer;
  }
  
  /**
   * Builds the question from messages m136, m137 and m138 around the component name and its
   * directory, then maps the buttons like allowEbf.
   */
  public int allowUnInstall(String name, String dir) {

    int answer;

     String message=
	      Msgs.getMsg("m136") + "\n"
	            +name+","+"\n"
              + Msgs.getMsg("m137") + dir + "." + "\n"
	      +           Msgs.getMsg("m138") + name + "?";

    switch(JOptionPane.showConfirmDialog(
        jframe,
        message,
	Msgs.getMsg("t12"),
	JOptionPane.YES_NO_CANCEL_OPTION
       )) {
       case JOptionPane.YES_OPTION:
	       answer=YES;
	       break;
       case JOptionPane.NO_OPTION:
	       answer=NO;
	       break;
       case JOptionPane.CANCEL_OPTION:
	       answer=CANCEL;
	       break;
       default:
	       answer=NEXT;
	       break;
    }
    return answer;
  }

  /**
   * Same flow as askTargetDir but with the m148 prompt; it also overwrites the shared dir field.
   */
  public int askEbfInstallMediaDir(String initialDir) {

    GuiTargetDir gd=new GuiTargetDir(jframe,Msgs.getMsg("m148"),initialDir);
    dir=gd.getTargetDir();

    if(dir==null) {
      // A null directory means either an explicit cancel or no choice made (BACK); NEXT means
      // dir now holds the chosen directory.
      return gd.cancelRequested() ? CANCEL : BACK;
    }

    return NEXT;

  }

  /**
   * licType and compUpgrade matter only in the GUITYPE branch; the other install options decide
   * the answer without a dialog.
   */
  public int askInstallType(int licType,boolean compUpgrade,InstallRequest req) {

    int answer;

    // Only GUITYPE asks the user; the other modes skip the dialog.
    switch(req.getStudio().getInstallOption()) {

      case GUITYPE:
        // Interactive
        GuiType gt=new GuiType(jframe,licType,compUpgrade,req);
        answer=gt.getSelection();
        break;

      case PRODUCT:
        // Products
        Product prod = req.getStudio().getFirstProduct();
        // The first product's component list is built before the product is selected and
        // committed; the answer is then CUSTOM so the install continues with that preselection.
        prod.makeCompList(req);
        answer = Ui.CUSTOM;
        prod.setProductSelection(true);
        prod.commitProductSelection(req);
        break;

      case FULL:
        // Full
        answer = Ui.FULL;
        break;

      case CUSTOM:
        // Custom
        answer = Ui.CUSTOM;
        break;

      case STANDARD:
        // Standard
        answer = Ui.STANDARD;
        break;

      // Unknown modes fall back to a standard install, as STANDARD does.
      default:
        answer = Ui.STANDARD;
        break;
    }

    return answer;
  }

  /**
   * Returns whatever the LicenseType dialog reports as the selected license type for the given
   * studio.
   */
  public String askLicenseType(String studioName) {
    LicenseType typ = new LicenseType(jframe,studioName);
    return typ.getSelection();
  }

  /**
   * Unlike the target-directory prompts, the source directory is returned directly and dir is left
   * unchanged.
   */
  public String askSourceDir(String initialDir) {
    GuiSourceDir gd = new GuiSourceDir(jframe,Msgs.getMsg("m3"),initialDir);
    return gd.getSourceDir();
  }

  //=========================================================================
  public int askTargetDir(String initialDir) {

    GuiTargetDir gd=new GuiTargetDir(jframe,Msgs.getMsg("m4"),initialDir);
    dir=gd.getTargetDir();

    if(dir==null) {
      return gd.cancelRequested() ? CANCEL : BACK;
    }

    return NEXT;

  }


  //=========================================================================
  public int askUnInstallTargetDir(String initialDir) {

    GuiTargetDir gd=new GuiTargetDir(jframe,Msgs.getMsg("m132"),initialDir);
    dir=gd.getTargetDir();

    if(dir==null) {
      return gd.cancelRequested() ? CANCEL : BACK;
    }

    return NEXT;

  }

  //=========================================================================
  public int askUnInstallType(int licType) {

   UnInstallGuiType gt=new UnInstallGuiType(jframe,licType);
   return gt.getSelection();
  }

  //=========================================================================
  public boolean cancelRequested() {

    if(progress!=null) return progress.cancelRequested();
    if(uniprogress!=null) return uniprogress.cancelRequested();
    return false;
  }

  //=========================================================================
  public boolean confirm(String message,boolean defaultAnswer) {

    boolean answer;

    switch(JOptionPane.showConfirmDialog(
        jframe,
        message,
        Msgs.getMsg("t28"),
        JOptionPane.YES_NO_OPTION)) {
      case JOptionPane.YES_OPTION:
	answer=true;
	break;
      case JOptionPane.NO_OPTION:
	answer=false;
	break;
      default:
	answer=defaultAnswer;
	break;
      }
      return answer;
  }

  //=========================================================================
  public void confirmCancel() {

    switch(JOptionPane.showConfirmDialog(
        jframe,
        Msgs.getMsg("m86"),
        Msgs.getMsg("t20"),
        JOptionPane.YES_NO_OPTION)) {

        case JOptionPane.YES_OPTION:
	  Logfile.println("Execution canceled");
	  // System.exit does not return, so the missing break cannot fall through into default.
	  System.exit(0);

        default:
	  break;
      }
  }


  /**
   * Only an explicit Yes gives true; No and closing the dialog both give false.
   */
  public boolean confirmDemoLicense() {
    int ret = JOptionPane.showConfirmDialog(
                                            jframe,
                                            Msgs.getMsg("m180"),
                                            Msgs.getMsg("t30"),
                                            JOptionPane.YES_NO_OPTION
                                            );

      if (ret == JOptionPane.YES_OPTION) {
          return true;
      }   else {
          return false;
      }

  }

  /**
   * The message is m25 followed directly by the path; only Yes permits creating it.
   */
  public boolean confirmDirCreate(String fileNameOrDirectory) {

    int result = JOptionPane.showConfirmDialog(
        jframe,
	Msgs.getMsg("m25") + fileNameOrDirectory,
                                              Msgs.getMsg("t9"),
                                              JOptionPane.YES_NO_OPTION);

    if (result == JOptionPane.YES_OPTION) {
      return true;
    }   else {
      return false;
    }
  }

  /**
   * The message is the file name, m26, then the directory; only Yes permits the overwrite.
   */
  public boolean confirmFileOverwrite(String filename, String directory) {
    String message = filename + Msgs.getMsg("m26") + directory ;
      int result = JOptionPane.showConfirmDialog(
	jframe, message,				Msgs.getMsg("t10"),
	JOptionPane.YES_NO_OPTION);

    if (result == JOptionPane.YES_OPTION) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * True only on Yes; No and closing the dialog both return false.
   */
  public boolean confirmLicCancel() {

    boolean ret=true;

    switch(JOptionPane.showConfirmDialog(
        jframe,
        Msgs.getMsg("m87"),
        Msgs.getMsg("t21"),
        JOptionPane.YES_NO_OPTION)) {
    case JOptionPane.YES_OPTION:
       break;
    default:
       ret=false;
    }

    return ret;
  }

  /**
   * Adds message m114 before the same m87 question confirmLicCancel asks, and likewise returns
   * true only on Yes.
   */
  public boolean confirmNoLicInfo() {

      boolean ret=true;

      String debugstatement = Msgs.getMsg("m114")+ "\n"
	  + Msgs.getMsg("m87");

      switch(JOptionPane.showConfirmDialog(
	  jframe,
	  debugstatement ,
	  Msgs.getMsg("t12"),
	  JOptionPane.YES_NO_OPTION)) {
	  case JOptionPane.YES_OPTION:
	      break;

      default:
	  ret = false;
      }

      return ret;
 }


  //=========================================================================
  public int confirmOverwrite(String newCompTitle) {

    int answer;

    String message=newCompTitle+"\n"+Msgs.getMsg("m77");

    GuiYesNoToAll gui=new GuiYesNoToAll(jframe,Msgs.getMsg("t16"),message);

    answer=gui.readScreen();

    return answer;
  }

  //=========================================================================
  public boolean confirmWarning(String message, String title) {

    boolean ret;

    switch(JOptionPane.showConfirmDialog(
           jframe,
           message,
           title,
           JOptionPane.YES_NO_OPTION
           )) {
    case JOptionPane.NO_OPTION:
      ret=false;
      break;
    default:
      ret=true;
      break;
    }

    return ret;
 }

  //=========================================================================
  public int doBrowser(Vector vec) {

    GuiBrowser gb=new GuiBrowser(jframe,vec);
    return gb.getResult();
  }

  // ========================================================================
  public int doInstallChooser(InstallRequest req) {

    GuiChooser gc=new GuiChooser(jframe,req,null,0);

    return gc.getResult();
  }

  // ========================================================================
  public int doInstallSummary(InstallRequest req) {

    GuiSummary gs=new GuiSummary(jframe,req);
    return gs.getResult();
  }

  // ========================================================================
  public int doUnInstallChooser(InstallRequest req) {

    UnInstallGuiChooser gc=new UnInstallGuiChooser(jframe,req,null,0);

    return gc.getResult();
  }

  // ========================================================================
  public int doUnInstallSummary(InstallRequest req) {

    GuiUnInstallSummary gs=new GuiUnInstallSummary(jframe,req);
    return gs.getResult();
  }
  // ========================================================================
  public void dropProgressScreen() {

    progress.dispose();
    progress=null;
  }

// ========================================================================
  public void dropSplashScreen() {

    if (splash != null) {
      splash.drop();
      splash = null;
    }
  }

// ========================================================================
  public void dropUnIProgressScreen() {

    uniprogress.dispose();
    uniprogress=null;
  }

// ========================================================================
  public String getCasStr(String msgid,String msg,String defaultAnswer) {

    return (String)JOptionPane.showInputDialog(
     jframe,
     msg,
     msgid,
     JOptionPane.PLAIN_MESSAGE,
     null,
     null,
     defaultAnswer
    );

  }


  /**
   * Declining the question marks the repository as new, reverts it and returns 2 without opening
   * GuiRepositoryInfo; accepting or closing (confirm defaults to true) opens the info dialog and
   * returns its result.
   */
  public int getConfigRepository(ConfigRepository rep) {

      int result = 2;

      boolean confirmed = confirm(Msgs.getMsg("r1"), true);

      rep.setNewRepository(!confirmed);

      if (confirmed) {
        GuiRepositoryInfo grepo = new GuiRepositoryInfo(jframe, rep);
        result = grepo.getResult();

      } else {
        rep.revert();
      }

      return result;
  }

//=========================================================================
 public DemoLicenseInfo getDemoLicense(boolean confirmLicencePassword) {

   GuiDemoLicense gl=new GuiDemoLicense(this, jframe, confirmLicencePassword);
   return gl.readScreen();
 }

//=========================================================================
  public String getDir() {
    return dir;
  }


//=========================================================================
  public String getInput(String text,String errorMessage) {

    String answer;

    answer=JOptionPane.showInputDialog(
	jframe,
      errorMessage,
      text,
      JOptionPane.QUESTION_MESSAGE);

    if(answer==null) answer="";
    return answer;
  }



//=========================================================================
  public LicenseData getLicenseData(boolean confirmLicencePassword) {

    GuiLicenseInfo gl=new GuiLicenseInfo(this, jframe,confirmLicencePassword);
    return gl.readScreen();
  }

//=========================================================================
  public NetLicenseInfo getNetLicenseInfo(String fileName,int numberOfUsers) {

    GuiNetLicense gl=new GuiNetLicense(this, jframe, fileName, numberOfUsers);
    return gl.readScreen();
  }

//=========================================================================
  public void inform(String text,String errorMessage) {

    JOptionPane.showMessageDialog(jframe,errorMessage,text,
				  JOptionPane.INFORMATION_MESSAGE);
  }

//=========================================================================
  public void informAbort(String text,String errorMessage) {

    JOptionPane.showMessageDialog(jframe,errorMessage,text,
				  JOptionPane.ERROR_MESSAGE);

    Logfile.println("Execution aborted - "+errorMessage);
    new Throwable().printStackTrace();
    System.exit(1);
  }

//=========================================================================
  public boolean isGui() {
    return true;
  }

// ========================================================================
  public void notEnoughSpace() {
    JOptionPane.showMessageDialog(
	jframe, Msgs.getMsg("m27"),
	Msgs.getMsg("t11"),
      JOptionPane.ERROR_MESSAGE);
  }

//=========================================================================
  public int purchasedOptions() {

    int answer;

    switch(JOptionPane.showConfirmDialog(
        jframe,
        Msgs.getMsg("m45"),
        Msgs.getMsg("t13"),
        JOptionPane.YES_NO_CANCEL_OPTION)) {
      case JOptionPane.YES_OPTION:
	answer=YES;
	break;
      case JOptionPane.NO_OPTION:
	answer=NO;
	break;
      case JOptionPane.CANCEL_OPTION:
	answer=CANCEL;
	break;
      default:
	// Closing the dialog counts as NO, not CANCEL.
	answer=NO;
	break;
      }
      return answer;
  }


  //=========================================================================
  public boolean retryOrCancel(String message, String title) {

    boolean ret=true;

    switch(JOptionPane.showConfirmDialog(
           jframe,
           message,
           title,
           JOptionPane.OK_CANCEL_OPTION
           )) {
    case JOptionPane.CANCEL_OPTION:
       ret=false;
    }

    return ret;
 }


// ========================================================================
  public void setProgressUpdate(String fileName,int percent) {

    progress.updateProgress(fileName,percent);

  }

// ========================================================================
  public void setUnIProgressUpdate(String fileName,int percent) {
    uniprogress.updateProgress(fileName,percent);
  }


// ========================================================================
  public void showProgressScreen() {

    progress=new GuiProgress(jframe);
  }

// ========================================================================
  public void showSplashScreen() {

    splash = new GuiSplash(jframe);
  }

// ========================================================================
  public void showUnIProgressScreen() {
    uniprogress = new GuiUnIProgress(jframe);
  }

//=========================================================================
  public int usingNetworkLicMgmt() {

    int answer;

    switch(JOptionPane.showConfirmDialog(
       jframe,
       Msgs.getMsg("m44"),
       Msgs.getMsg("t13"),
       JOptionPane.YES_NO_CANCEL_OPTION)) {
      case JOptionPane.YES_OPTION:
	answer=YES;
	break;
      case JOptionPane.NO_OPTION:
	answer=NO;
	break;
      case JOptionPane.CANCEL_OPTION:
	answer=CANCEL;
	break;
      default:
	// Closing the dialog counts as NO, as in purchasedOptions.
	answer=NO;
	break;
      }
      return answer;
  }

}
