/*
 * Text field whose document refuses any edit that would leave text failing isValidState, with
 * static factories building int, double and date variants. JTextField's constructor calls
 * createDefaultModel, so the filtering document is in place before any text arrives. A focus
 * listener rewrites the text through getValue and setValue on focus loss. When the field is
 * validated, it turns red if isValidContent fails, and goes back to its saved background on focus
 * gain. A spec string passed to the constructor can switch validation on or make the field
 * read-only.
 */
package gen.gui;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import kain.util.Base;
import kain.util.Desktop;

/**
 * Right text field, change signalling.
 */
public class GTextField extends JTextField
                        implements IValidatable, IEditable
  {

 //-----------------------------
  /**
   * Document that rejects edits failing isValidState().
   */
  private PlainDocument   oDocument;


  /**
   * Builds the filtering document once and returns that same instance on later calls.
   */
  @Override
  public Document createDefaultModel()
    {
    if (oDocument == null)
      {
      oDocument = new PlainDocument()
        {
        @Override
        public void insertString( int iPos, String sNew, AttributeSet oAttr )
              throws BadLocationException
          {
          // create intermediate string
          int iAllLen = getLength();
          // Builds the text as it would read after the insert so it can be checked before the real
          // insert. For an int field holding "12", typing "a" at position 2 gives "12a", which
          // fails the check, so the keystroke is dropped without error.
          final StringBuffer   sAll = new StringBuffer( iAllLen + sNew.length());
          sAll.append( getText(0,iAllLen) );
          sAll.insert( iPos, sNew );
          if (isValid(sAll.toString()))
            super.insertString( iPos, sNew, oAttr );
          }

          @Override
          public void remove( int iPos, int iLen )
            throws BadLocationException
            {
            int iAllLen = getLength();
            // Same idea as insertString: delete from a copy first and pass the removal on only if
            // the remainder is accepted.
            final StringBuffer sAll = new StringBuffer( getText( 0, iAllLen ) );

            sAll.delete(iPos,iPos+iLen);
            if (isValid( sAll.toString()))
              super.remove(iPos,iLen);
            }

            // Empty text skips isValidState, so clearing a field always works even when an empty
            // string would not parse.
            private boolean isValid( String sTry )
              {
              // empty text is always accepted
              if (!sTry.equals(""))
                if (!isValidState(sTry))
                  return false;
              return true;
              }

        };
      }  // Document oDocument
    return oDocument;
    }

  //-----------------------------

  public GTextField()
    {
    super();

    addFocusListener( new FocusAdapter()
      {
      @Override
      public void focusLost( FocusEvent oEvt )
        {
        // Read-only fields keep their text exactly as set.
        if (false == isEditable() ) return;

        // -- Force the setting the value; typed data is not interpreted
        final Object oVal = getValue();
        // Round-tripping through getValue and setValue normalizes the text. In the int variant,
        // text that does not parse yields null and the field is emptied.
        setValue( oVal );
        // ------------------------------------------------
        // -- If validated and invalid data present, show error state
        if (tValidated)
          if (!isValidContent(getValue()))
            setState("broken");
        }

        @Override
        public void focusGained( FocusEvent oEvt )
          {
          // Leaves the error colour when the user returns to the field so it can be edited
          // normally.
          if (tValidated)
            if (tBrokenState)
              setState("norm");
          }
      });
    }

  public GTextField( String sSpec )
    {
    this();  // construct

    // Substring matching, so the keywords may appear anywhere in the spec, for example
    // "validated,non-edit".
    if (-1 != sSpec.indexOf("validated"))
      setValidated(true);
    if (-1 != sSpec.indexOf("non-edit"))
      setEditable(false);
    }


  //============================
  // -- IValidatable -------------------------------------------------------------------------------------

  private boolean   tValidated    = false;
  private boolean   tBrokenState  = false;
  /**
   * Field initializers run after super(), so this captures the default background;
   * setState("norm") restores this value.
   */
  private Color     nBgColor      = getBackground();

  /** Switches between "norm" and "broken" display state; other values are ignored.
   */
  protected void setState( String sState )
    {
    if (sState.equals( "norm" ))
      {
      tBrokenState = false;
      setBackground( nBgColor );
      }
    else if (sState.equals( "broken" ))
      {
      tBrokenState = true;
      setBackground( Color.red );
      }

    } // setState

  public void setValidated( boolean tEnabled )
    {
    tValidated = tEnabled;
    // A validated field gets a pale yellow background; otherwise the default background is taken
    // from a fresh plain GTextField.
    nBgColor = (tEnabled ? new Color( 255,255,168 )
                         : new GTextField().getBackground());
    setBackground( nBgColor );

    }

  public boolean isValidated()
    {
    return tValidated;
    }


  /** Validate partial, while typing. Default is true; OK to override.
   */
  public boolean isValidState( Object oTry )
    {
    return true;
    }

  /** Validate contents of field.
   */
  public boolean isValidContent( Object oTry )
    {
    return true;
    }

  // -- IEditable ---------------------------------------------------------------------------

  public void setValue( Object oVal )
    {
    if (null != oVal)
      setText(oVal.toString());
    else
      setText("");
    }

  public Object getValue()
    {
    return getText();
    }

  //=======================================================================================

  // Factory for detail text fields.

  public static GTextField createTextField( String sType )
    {
    return createTextField( sType, "" );
    }

  /**
   * Dispatches on the prefix of sType, so "double:digits=4:precision=3" yields a double field. A
   * null sSpec is treated as empty, and the spec is only scanned for the constructor's keywords.
   */
  public static GTextField createTextField( String sType, String sSpec )
    {
    if (null == sSpec) sSpec = "";
    if (sType.startsWith( "int" )) return createIntField(sSpec);
    if (sType.startsWith( "double" )) return createDoubleField(sSpec);
    if (sType.startsWith( "date" )) return createDateField(sSpec);

    // Unknown types produce a read-only field that shows the unsupported type name instead of
    // failing.
    GTextField gText = new GTextField( "non-edit" );
    gText.setText( new StringBuffer( "[type \"" ).append( sType ).append( "\" not supported]" ).toString());
    return gText;
    }

  private static GTextField createIntField( String sSpec )
    {
    return new GTextField( sSpec )
      {
      @Override
      public void setValue( Object oVal )
        {
        // Values of any other type clear the field rather than showing their toString form.
        if ((null == oVal) || (!(oVal instanceof Integer)))
          { setText(""); return; }
        setText(oVal.toString());
        }

      @Override
      public Object getValue()
        {
        try
          {
          // Returns null when the text is empty or not an integer; the focus-lost handler then
          // empties the field.
          return new Integer(getText());
          }
        catch( Exception e ) { return null; }
        }

      @Override
      public boolean isValidState( Object oTry )
        {
        try
          {
          Integer.parseInt(oTry.toString());
          return true;
          }
        catch (Exception e ) { return false; }
        }

      };
    }

  private static GTextField createDoubleField( String sSpec )
    {
    return new GTextField( sSpec )
      {
      @Override
      public void setValue( Object oVal )
        {
        if ((null == oVal) || (!(oVal instanceof Double)))
          { setText(""); return; }
        setText(oVal.toString());
        }

      @Override
      public Object    getValue()
        {
        try
          {
          return new Double(getText());
          }
        catch( Exception e ) { return null; }
        }

      @Override
      public boolean isValidState( Object oTry )
        {
        try
          {
          Double.parseDouble(oTry.toString());
          return true;
          }
        catch (Exception e ) { return false; }
        }

      };
    }

  private static GTextField createDateField( String sSpec )
    {
    return new GTextField( sSpec )
      {
      @Override
      public void setValue( Object oVal )
        {
        if ((null == oVal) || (!(oVal instanceof Date)))
          { setText(""); return; }
        // Dates are shown and parsed with the medium German format, and getValue uses the same
        // format so the two round-trip.
        setText(DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.GERMAN).format((Date)oVal));
        }

      @Override
      public Object getValue()
        {
        try
          {
          return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.GERMAN).parse(getText());
          }
        catch( Exception e ) { return null; }
        }

      @Override
      public boolean isValidContent( Object oTry )
        {
        // Ignores oTry and checks whether the current text parses as a date, so partial input such
        // as "12.3" turns the field red on focus loss when validated.
        if (getValue() != null)
          return true;
        return false;
        }
      @Override
      public boolean isValidState( Object oTry )
        {
        final String sTry = oTry.toString();
        int iDotCount = 0;
        for (int iCnt=0; iCnt < sTry.length(); iCnt++)
          {
          final char cLetter = sTry.charAt(iCnt);
          if ('.' == cLetter)
            {
            if (++iDotCount > 2) return false;
            }
          else if (Character.isDigit(cLetter))
            {
            continue;  // OK
            }
          else
            return false;
          }
        if (sTry.length() <= 10)
          return true;
        return false;
        }
      };
    }


  //=======================================================================================

  /** Test-main.
   */
  public static void main( String[] asArgs )
    {

    // Test harness that opens one field of each factory type, plus an unsupported type, in a test
    // desktop window.
    Base.getDesktop();
    Desktop.setWindowsLAF();

    final ArrayList vComp = new ArrayList(5);
    vComp.add( new GTextField() );
    vComp.add( GTextField.createTextField("int"));  // without range
    vComp.add( GTextField.createTextField("double:digits=4:precision=3"));  // without range
    vComp.add( GTextField.createTextField("date","validated"));  // without range
    vComp.add( GTextField.createTextField("not existant"));  // without range
    Base.getDesktop();
    Desktop.openTest(vComp);


    } // test
  }
