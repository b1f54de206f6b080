package gen.gui;

/** Access to the value and text of an editable field.
 */
public interface IEditable
  {

  /**
   * The value is the typed object; the text is what the field displays.
   */
  public void setValue( Object oVal );
  public Object getValue();

  public void setText( String sText );
  public String getText();

  }
