package gen.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test helper: finds the components of showing windows and answers the JOptionPane dialogs, as a
 * user would.
 */
public class Windows
  {

  /** Waits up to a minute for a showing window of the kind whose title starts with sTitle.
   */
  public static Window waitFor( Class oKind, String sTitle ) throws InterruptedException
    {
    for (int iTry = 0; iTry < 3000; iTry++)
      {
      for (Window gWin : Window.getWindows())
        {
        String sWinTitle = (gWin instanceof Frame ? ((Frame)gWin).getTitle()
                            : gWin instanceof Dialog ? ((Dialog)gWin).getTitle() : "");
        if (oKind.isInstance( gWin ) && gWin.isShowing() && sWinTitle.startsWith( sTitle ))
          return gWin;
        }
      Thread.sleep( 20 );
      }
    throw new AssertionError( "No window \"" + sTitle + "\" showing." );
    }

  /** The first component of the kind under gRoot whose text or tool tip is sKey (null: any).
   */
  public static <T extends Component> T find( Container gRoot, Class<T> oKind, String sKey )
    {
    for (Component gComp : gRoot.getComponents())
      {
      if (oKind.isInstance( gComp ) && (null == sKey
            || gComp instanceof AbstractButton && sKey.equals( ((AbstractButton)gComp).getText() )
            || gComp instanceof JTextComponent && sKey.equals( ((JTextComponent)gComp).getText() )
            || gComp instanceof JComponent && sKey.equals( ((JComponent)gComp).getToolTipText() )))
        return oKind.cast( gComp );
      if (gComp instanceof Container)
        {
        T gFound = find( (Container)gComp, oKind, sKey );
        if (null != gFound) return gFound;
        }
      }
    return null;
    }

  /** Clicks the button as a user does, without waiting for the dialogs that it opens.
   */
  public static void click( Container gRoot, String sButton )
    {
    final JButton gButton = find( gRoot, JButton.class, sButton );
    SwingUtilities.invokeLater( () -> gButton.doClick() );
    }

  /** Answers the showing dialog: types sInput where it asks for text (null: nothing), then clicks
   * sButton. Returns the dialog's message.
   */
  public static String answer( String sInput, String sButton ) throws Exception
    {
    final Window gDlg = waitFor( JDialog.class, "" );
    // show() posts COMPONENT_SHOWN, on which JOptionPane resets its value, while it holds the tree
    // lock: taking the lock once queues the click behind that event, so the answer is not wiped.
    synchronized (gDlg.getTreeLock()) { }
    final JOptionPane gPane = find( gDlg, JOptionPane.class, null );
    SwingUtilities.invokeAndWait( () ->
      {
      if (null != sInput)
        find( gPane, JTextField.class, null ).setText( sInput );
      find( gPane, JButton.class, sButton ).doClick();
      });
    while (gDlg.isShowing())
      Thread.sleep( 20 );
    return String.valueOf( gPane.getMessage() );
    }

  /** Disposes every window, so that none keeps the test JVM running.
   */
  public static void disposeAll()
    {
    for (Window gWin : Window.getWindows())
      gWin.dispose();
    }
  }
