/*
 * Checks that each GTextField type refuses keystrokes whose result does not parse, rewrites the
 * parsed value into the text when focus leaves, and turns a validated date field red on bad text.
 * It also checks the StackBox layout and the five-field demo that main opens. The type and focus
 * helpers drive a field directly through its Document and its FocusListeners, so no real keyboard
 * or focus owner is needed. Each assertion on the returned text shows whether an edit was accepted
 * or refused.
 */
package gen.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.junit.jupiter.api.Test;

class GTextFieldTest
  {

  /** Types sNew at iPos, as a keystroke would, and returns the text then. */
  static String type( GTextField gText, int iPos, String sNew ) throws BadLocationException
    {
    // The insertion goes through whatever filter the field's document has, so an unchanged result
    // means the edit was refused.
    gText.getDocument().insertString( iPos, sNew, null );
    return gText.getText();
    }

  /**
   * Calls every registered listener directly, each with its own event; tLost chooses focusLost
   * over focusGained.
   */
  static void focus( GTextField gText, boolean tLost )
    {
    for (FocusListener oEar : gText.getFocusListeners())
      if (tLost) oEar.focusLost( new FocusEvent( gText, FocusEvent.FOCUS_LOST ));
      else       oEar.focusGained( new FocusEvent( gText, FocusEvent.FOCUS_GAINED ));
    }

  @Test
  void intFieldRefusesTextThatDoesNotParse() throws BadLocationException
    {
    GTextField gInt = GTextField.createTextField( "int" );
    assertEquals( "", type( gInt, 0, "-" ), "a lone - is refused" );
    assertEquals( "12", type( gInt, 0, "12" ));
    // The edit would give "1a2", so the text stays "12".
    assertEquals( "12", type( gInt, 1, "a" ));
    assertEquals( "-12", type( gInt, 0, "-" ));
    Document oDoc = gInt.getDocument();
    // Removing "12" would leave a lone "-", so deletions are filtered as well as insertions.
    oDoc.remove( 1, 2 );
    assertEquals( "-12", gInt.getText(), "deleting down to a lone - is refused" );
    oDoc.remove( 0, 3 );
    assertEquals( "", gInt.getText(), "empty text is always allowed" );
    // Empty text has no value rather than a zero.
    assertNull( gInt.getValue() );
    }

  @Test
  void doubleAndDateFieldsCheckEveryKeystroke() throws BadLocationException
    {
    GTextField gDouble = GTextField.createTextField( "double:digits=4:precision=3" );
    assertEquals( "1.5", type( gDouble, 0, "1.5" ));
    // A second dot would give "1.5.", which is refused.
    assertEquals( "1.5", type( gDouble, 3, "." ));
    assertEquals( Double.valueOf( 1.5 ), gDouble.getValue() );
    GTextField gDate = GTextField.createTextField( "date" );
    assertEquals( "12.3.", type( gDate, 0, "12.3." ));
    // "12.3.." would hold three dots.
    assertEquals( "12.3.", type( gDate, 5, "." ), "a third dot" );
    assertEquals( "12.3.", type( gDate, 5, "a" ));
    assertEquals( "12.3.2024", type( gDate, 5, "2024" ));
    // "12.3.202499" would be 11 characters long.
    assertEquals( "12.3.2024", type( gDate, 9, "99" ), "more than 10 characters" );
    }

  @Test
  void leavingAFieldRoundTripsItsValue()
    {
    GTextField gInt = GTextField.createTextField( "int" );
    gInt.setText( "007" );
    // Leaving the field parses "007" and writes the value back as "7".
    focus( gInt, true );
    assertEquals( "7", gInt.getText() );
    GTextField gDate = GTextField.createTextField( "date", "validated" );
    gDate.setText( "5.3.2024" );
    focus( gDate, true );
    // Day and month come back with two digits each.
    assertEquals( "05.03.2024", gDate.getText() );
    assertNotEquals( Color.red, gDate.getBackground() );
    }

  @Test
  void aValidatedDateFieldTurnsRedOnTextThatIsNoDate()
    {
    GTextField gDate = GTextField.createTextField( "date", "validated" );
    Color nNorm = gDate.getBackground();
    assertEquals( new Color( 255,255,168 ), nNorm );
    // "1234" passes the keystroke check but is no date, which shows only when focus leaves.
    gDate.setText( "1234" );
    focus( gDate, true );
    assertEquals( Color.red, gDate.getBackground() );
    // Gaining focus restores the normal colour saved in nNorm.
    focus( gDate, false );
    assertEquals( nNorm, gDate.getBackground() );
    }

  @Test
  void anUnsupportedTypeGivesAFixedMessage()
    {
    GTextField gText = GTextField.createTextField( "not existant" );
    assertFalse( gText.isEditable() );
    focus( gText, true );
    // The message quotes the type string exactly as it was given.
    assertEquals( "[type \"not existant\" not supported]", gText.getText() );
    }

  @Test
  void stackBoxStacksRowsAtTheTop()
    {
    StackBox gBox = new StackBox();
    JLabel gOne = new JLabel( "1" );
    JLabel gTwo = new JLabel( "2" );
    gBox.add( gOne );
    gBox.add( gTwo );
    assertSame( gOne.getParent(), gTwo.getParent() );
    // Rows do not go into the box itself: they share one inner container at the NORTH position of
    // its BorderLayout.
    assertSame( gOne.getParent(), ((BorderLayout)gBox.getLayout()).getLayoutComponent( BorderLayout.NORTH ) );
    // Rows keep their order of adding.
    assertSame( gTwo, gOne.getParent().getComponent( 1 ) );
    }

  @Test
  void theDemoShowsTheFiveFields() throws Exception
    {
    GTextField.main( new String[0] );
    try
      {
      // waitFor polls for up to about a minute for a showing frame whose title starts with "Test".
      Component[] agComp = ((JFrame)Windows.waitFor( JFrame.class, "Test" )).getContentPane().getComponents();
      assertEquals( 5, agComp.length );
      for (Component gComp : agComp)
        assertInstanceOf( GTextField.class, gComp );
      assertTrue( ((GTextField)agComp[3]).isValidated() );
      assertEquals( "[type \"not existant\" not supported]", ((GTextField)agComp[4]).getText() );
      }
    finally
      {
      // Disposing in finally also removes the frame when an assertion fails.
      Windows.disposeAll();
      }
    }
  }
