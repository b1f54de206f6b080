package kain.util;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Stand-in for the outside kain.util library, which cannot be had: only the members that
 * Gen-Netways calls.
 */
public class Desktop
  {

  /** Sets the Windows look and feel where the JDK has it; otherwise the current one stays.
   */
  public static void setWindowsLAF()
    {
    try
      {
      UIManager.setLookAndFeel( "com.sun.java.swing.plaf.windows.WindowsLookAndFeel" );
      }
    catch( Exception e ) { }
    }

  /** Opens a window showing the given components one under another; closing it ends the program.
   */
  public static void openTest( ArrayList vComp )
    {
    final JPanel gPan = new JPanel( new GridLayout( 0,1,0,2 ) );
    for (Iterator eComp = vComp.iterator(); eComp.hasNext(); )
      gPan.add( (Component)eComp.next() );

    final JFrame gFra = new JFrame( "Test" );
    gFra.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
    gFra.setContentPane( gPan );
    gFra.pack();
    gFra.setVisible( true );
    }
  }
