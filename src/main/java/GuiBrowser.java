/*
 * Modal dialog that lists the title and version of each non-hidden InstallComponent in a
 * two-column grid, padded with blank rows, inside a scroll pane with a single Next button.
 * getResult shows the dialog and blocks until actionPerformed records a code and disposes it. A
 * focus listener keeps pushing focus to the Next button so Enter confirms.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class GuiBrowser extends JDialog
  implements ActionListener,FocusListener {

  /**
   * Set only in actionPerformed; if the window is closed without a button press it stays at the
   * int default 0.
   */
  private int returnCode;

  private JButton defaultButton;

  // ---------------------------------------------------------------------------

  public GuiBrowser(JFrame jframe, Vector vec) {

    // Modal, so show in getResult blocks until the dialog is disposed.
    super(jframe,true);

    setTitle(Msgs.getMsg("t1"));

    JPanel main=new JPanel();

    main.setLayout(new BorderLayout());

    // Construct North Panel

    Container bigPanel=new JPanel();
    // Zero rows means as many rows as labels in a single column; the blank labels act as vertical
    // spacing around the heading.
    bigPanel.setLayout(new GridLayout(0,1));
    bigPanel.add(new JLabel(" "));

    JLabel label=new JLabel(Msgs.getMsg("m8"));

    Font f=label.getFont();
    label.setFont(new Font(f.getName(),Font.BOLD,18));

    bigPanel.add(label);
    bigPanel.add(new JLabel(" "));

    main.add(bigPanel,BorderLayout.NORTH);

    // Construct Center Panel

    Container list=new JPanel();
    // Each component adds its title and then its version, so the two labels share one row.
    list.setLayout(new GridLayout(0,2,0,0));

    // Add items

    int i;
    int rows=0;

    for(i=0;i<vec.size();i++) {
      InstallComponent comp=(InstallComponent)vec.elementAt(i);

      // Hidden components are skipped and add no row; the padding below counts visible rows.
      if(comp.isHidden()) continue;
      rows++;
      JLabel temp=new JLabel(comp.getTitle()+"    ");
      temp.setForeground(Color.black);
      list.add(temp);
      temp=new JLabel(comp.getVersion());
      temp.setForeground(Color.black);
      list.add(temp);
    }

    // Set remaining to blank

    for(;rows<15;rows++) {
      list.add(new JLabel(" "));
      list.add(new JLabel(" "));
    }

    JScrollPane scroller=new JScrollPane(list);
    scroller.setPreferredSize(new Dimension(500,300));
    scroller.getVerticalScrollBar().setUnitIncrement(10);
    scroller.getHorizontalScrollBar().setUnitIncrement(10);

    main.add("Center",scroller);

    // Construct south Panel

    Container bottom=new JPanel();

    JButton next=new JButton(Msgs.getMsg("b1"));

    next.setActionCommand("next");
    next.addActionListener(this);
    bottom.add(next);
    defaultButton=next;
    // Makes Enter press Next.
    getRootPane().setDefaultButton(defaultButton);
    addFocusListener(this);

    main.add("South",bottom);

    main.setPreferredSize(Gui.standardDimension);

    getContentPane().add(main);

    pack();
    setLocation(jframe.getLocation().x+100,jframe.getLocation().y+100);
  }
  // ---------------------------------------------------------------------------

  public void actionPerformed(ActionEvent ae) {

    if(ae.getActionCommand().equals("next")) {
      // The only command set is "next"; any other gives CANCEL.
      returnCode=Ui.NEXT;
    }
    else {
      returnCode=Ui.CANCEL;
    }

    dispose();
  }

  // ---------------------------------------------------------------------------

  public void focusGained(FocusEvent fe) {
    // Whenever the dialog gains focus, it is passed to the Next button.
    if(defaultButton!=null) defaultButton.requestFocus();
  }
  // ---------------------------------------------------------------------------

  public void focusLost(FocusEvent fe) {
  }
  // ---------------------------------------------------------------------------

  public int getResult() {

    // Blocks here until actionPerformed disposes the dialog.
    show(); // Modal

    return returnCode;
  }
  // ---------------------------------------------------------------------------
}
