/*
 * Panel that stacks added components top to bottom at their preferred height, keeping them at the
 * top instead of stretching them.
 */
package gen.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JPanel;

/**
 * Panel stacking added components vertically at the top.
*/
public class StackBox extends JPanel
  {
  /**
   * A one-column grid with a 1-pixel vertical gap between rows; add() sends children here.
   */
  JPanel gBox = new JPanel( new GridLayout( 0,1,0,1 ) );

  public StackBox()
    {
    super( new BorderLayout() );

    // Uses super.add because the overridden add would put the box inside itself.
    super.add(gBox,BorderLayout.NORTH);
    }

  @Override
  public Component add( Component gComp )
    {
    return gBox.add(gComp);
    }
  }
