package gen.gui;

/** Class for collecting validate-ability.
 */
public interface IValidatable
  {
  /**
   * Turns validation for the implementing field on or off.
   */
  public void setValidated( boolean tEnabled );

  public boolean isValidated();

  /** Validate partial, while typing. Default is true; OK to override.
   */
  public boolean isValidState( Object oTry );

  /** Validate contents of field.
   */
  public boolean isValidContent( Object oTry );

  }
