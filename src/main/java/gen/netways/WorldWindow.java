/*
 * Builds the Swing control window for a genetic-algorithm network search, and drives it through
 * inherited world state (vEdges, oGenePool, iNodeCount and the parameter fields). The user first
 * fills vEdges with the Mesh button, then builds the gene pool from the parameter fields with Gene
 * Pool, then presses Start. Start copies the fields again, re-initialises the pool and runs this
 * object as a Runnable on a low-priority thread. The fire methods push cycle, fitness, radiation
 * and population figures into the read-only display fields. After evolution completes, the user
 * may open a separate window listing the best individual's paths.
 */
package gen.netways;

import gen.gui.GTextField;
import gen.gui.StackBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.Border;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Displays a JFrame with the ability to change parameter, construct graphs and to load
 * the given graph data *.xgf. At the moment, it's just constructing the mesh.
 */
public class WorldWindow extends AbstractWorld
{
  /**
   * Column width given to every display and parameter text field.
   */
  private static final int TEXTFIELD_LEN = 5;
  
  /**
   * Shared by all four buttons, so createEar must run before createStartPanel registers it.
   */
  private ActionListener oEar;       // action listener for everything
  private JButton gStart;            // start the calculation
  private JButton gLoad;             // load a graph from a file
  private JButton gMesh;             // call the mesh input function
  private JTextField gOutCycle;          // display current cycle (set readonly)
  private JTextField gOutFitness;        // display currrent fitness (set readonly)
  private JTextField gOutRadiation;      // display the current radiation (readonly)
  private GTextField gInCycle;           // cycle numbers
  private GTextField gInFitness;         // entered fitness, when to finish.
  private GTextField gInRadiation;       // specify the radiation
  private GTextField gInSortBest;        // number of survivors
  private GTextField gInSortRest;        // number of survivors
  JFrame gFra;                       // the JFrame that displays everything
  private JButton gGene;             // create the genepool with given params
  private GTextField gInMates;           // the maximum number of mates made
  private GTextField gInNuclearWar;      // input field for probability of a nuclearn war
  private JPanel gInPanel;           // panel that has the parameter input fields
  private GTextField gInPeople;          // how many people do we have?
  private JPanel gOutPanel;          // panel that has the output display fields
  private JTextField gOutPeople;         // number of current individuals
  
  /** 
   * Make it visible.
   */
  public synchronized void activateDemo()
  {
    // The frame is built only on the first call, and later calls just show it again; synchronized
    // keeps two concurrent first calls from building two frames.
    if(gFra == null) {
      gFra = new JFrame("Gen-Netways by Jan Sample");
      gFra.setContentPane(createDemoPanel());
      gFra.pack();
      // move into center of screen
      Dimension nScrDim = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension nWinDim = gFra.getSize();
      // Centres the window: a 1280x1024 screen and a 400x300 window give (440, 362).
      int iXPos = (nScrDim.width - nWinDim.width) / 2;
      int iYPos = (nScrDim.height - nWinDim.height) / 2;
      gFra.setLocation(iXPos, iYPos);
      // be quite polite and exit
      gFra.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent oEvt)
        {
          gFra.setVisible(false);
          // Closing the main window ends the whole program, including any running evolution
          // thread.
          System.exit(0);
        }
      });
    }
    gFra.setVisible(true);
  }
  
  /**
   * Creates a titled border.
   */
  private Border createBorder(String sTitle)
  {
    return BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), sTitle);
  }
  
  /**
   * Content of the main window.
   */
  protected JPanel createDemoPanel()
  {
    // Order matters here: the listener must exist before the start panel adds it to buttons, and
    // createDisplayPanel must create gOutCycle before createParamPanel calls createLabel, which
    // sizes labels from that field's height.
    oEar = createEar();
    JPanel gPan = new JPanel(new BorderLayout());
    gPan.add(createStartPanel(), BorderLayout.EAST); // the start button and such
    // One row with as many columns as needed, so the display and parameter panels get equal
    // widths.
    JPanel gInner = new JPanel(new GridLayout(1, 0));
    gInner.add(createDisplayPanel());
    gInner.add(createParamPanel());
    gPan.add(gInner, BorderLayout.CENTER);
    return gPan;
  }
  
  /**
   * Read-only, centred output field that shows "-" until the first figure arrives.
   */
  private JTextField createDisplayField()
  {
    JTextField gText = new JTextField(TEXTFIELD_LEN);
    gText.setHorizontalAlignment(JTextField.CENTER);
    gText.setText("-");
    gText.setEditable(false);
    return gText;
  }
  
  private JPanel createDisplayPanel()
  {
    // The fields are created before the labels below, because createLabel reads gOutCycle's
    // preferred height.
    gOutCycle = createDisplayField();
    gOutFitness = createDisplayField();
    gOutRadiation = createDisplayField();
    gOutPeople = createDisplayField();
    gOutCycle.setToolTipText("The current cycle (year)");
    gOutFitness.setToolTipText("The current best fitness in the population");
    gOutRadiation.setToolTipText("The current radiation");
    gOutPeople.setToolTipText("The current size of the population");
    StackBox gLab = new StackBox();
    gLab.add(createLabel("Cycle", "The current cycle (year)"));
    gLab.add(createLabel("Best Fitness", "The current best fitness in the population"));
    gLab.add(createLabel("Radiation", "The current radiation"));
    gLab.add(createLabel("People", "The current size of the population"));
    StackBox gBox = new StackBox();
    gBox.add(gOutCycle);
    gBox.add(gOutFitness);
    gBox.add(gOutRadiation);
    gBox.add(gOutPeople);
    gOutPanel = new JPanel(new BorderLayout());
    gOutPanel.add(gLab, BorderLayout.WEST);
    gOutPanel.add(gBox, BorderLayout.CENTER);
    gOutPanel.setBorder(createBorder("Display"));
    return gOutPanel;
  }
  
  /**
   * Handles the button clicks.
   */
  private ActionListener createEar()
  {
    return new ActionListener() {
      public void actionPerformed(ActionEvent oEvt)
      {
        // Identity comparison against the button fields picks the action; any other source is
        // ignored.
        Component oSrc = (Component)oEvt.getSource();
        if(oSrc == gLoad)
          WorldWindow_readGraphFile();
        else if(oSrc == gMesh)
          WorldWindow_createMesh();
        else if(oSrc == gGene)
          WorldWindow_createGenePool();
        else if(oSrc == gStart)
          WorldWindow_start();
      }
    };
  }
  
  private JTextField createParamField(String sDefault)
  {
    JTextField gText = new JTextField(TEXTFIELD_LEN);
    gText.setText(sDefault);
    return gText;
  }

  private JPanel createParamPanel()
  {
    // Every input is seeded from the current inherited value, except the fitness limit, which
    // stays empty until a mesh suggests one or the user types it.
    gInCycle = GTextField.createTextField("int");
    gInCycle.setValue(new Integer(iMaximumCycles));
    gInCycle.setToolTipText("The cycles (years) that the evolution will run");
    gInFitness = GTextField.createTextField("int");
    gInFitness.setToolTipText("The fitness limit that will break the evolution because it is good enough");
    gInRadiation = GTextField.createTextField("double");
    gInRadiation.setValue(new Double(dRadiation));
    gInRadiation.setToolTipText("The maximum radiation (between 0.0 and 1.0)");
    gInPeople = GTextField.createTextField("int");
    gInPeople.setValue(new Integer(iPeopleCount));
    gInPeople.setToolTipText("The number of people in the population");
    gInMates = GTextField.createTextField("int");
    gInMates.setValue(new Integer(iMaxMates));
    gInMates.setToolTipText("The maximum number of mates for one breeding process.");
    gInSortBest = GTextField.createTextField("double");
    gInSortBest.setValue(new Double(dSortBest));
    gInSortBest.setToolTipText("The percentage of winners in a population that will survive.");
    gInSortRest = GTextField.createTextField("double");
    gInSortRest.setValue(new Double(dSortRest));
    gInSortRest.setToolTipText("The percentage of loosers in a population that will survive.");
    gInNuclearWar = GTextField.createTextField("double");
    gInNuclearWar.setValue(new Double(dNuclearWar));
    gInNuclearWar.setToolTipText("The probability that a nuclear war breaks out");
    StackBox gLab = new StackBox();
    gLab.add(createLabel("Cycle", "The cycles (years) that the evolution will run"));
    gLab.add(createLabel("Best Fitness", "The fitness limit that will break the evolution because it is good enough"));
    gLab.add(createLabel("Radiation", "The maximum radiation (between 0.0 and 1.0)"));
    gLab.add(createLabel("People", "The number of people in the population"));
    gLab.add(createLabel("Mates", "The maximum number of mates for one breeding process."));
    gLab.add(createLabel("Best Survivor", "The percentage of winners in a population that will survive."));
    gLab.add(createLabel("Rest Survivor", "The percentage of loosers in a population that will survive."));
    gLab.add(createLabel("Nuclear War", "The probability that a nuclear war breaks out"));
    StackBox gBox = new StackBox();
    gBox.add(gInCycle);
    gBox.add(gInFitness);
    gBox.add(gInRadiation);
    gBox.add(gInPeople);
    gBox.add(gInMates);
    gBox.add(gInSortBest);
    gBox.add(gInSortRest);
    gBox.add(gInNuclearWar);
    // Labels go in a WEST column and fields in CENTER, added in the same order, so row n of each
    // lines up.
    gInPanel = new JPanel(new BorderLayout());
    gInPanel.add(gLab, BorderLayout.WEST);
    gInPanel.add(gBox, BorderLayout.CENTER);
    gInPanel.setBorder(createBorder("Parameter"));
    return gInPanel;
  }
  
  private JPanel createStartPanel()
  {
    gLoad = new JButton("Load");
    gLoad.setToolTipText("Not implemented yet.");
    // Load is disabled, so its listener branch is never reached from this button.
    gLoad.setEnabled(false);
    gMesh = new JButton("Mesh");
    gMesh.setToolTipText("Alternative to load: Creates a quadratic mesh, asks you for width");
    gGene = new JButton("Gene Pool");
    gGene.setToolTipText("After creating graph: Sets up a gene pool for given graph");
    gStart = new JButton("Start!");
    gStart.setToolTipText("Starts or continues the evolution");
    gLoad.addActionListener(oEar);
    gMesh.addActionListener(oEar);
    gGene.addActionListener(oEar);
    gStart.addActionListener(oEar);
    StackBox gBox = new StackBox();
    gBox.setBorder(createBorder("Start"));
    gBox.add(gLoad);
    gBox.add(gMesh);
    gBox.add(gGene);
    gBox.add(gStart);
    return gBox;
  }
  
  /**
   * Start the world program. Has no command-line arguments.
   */
  public static void main(String[] asArgs)
  {
    // A failure to install Metal is ignored and the default look and feel stays.
    try {
      // use Metal Look and Feel, in case Motif or Windows does not have the same colors.
      UIManager.setLookAndFeel(new MetalLookAndFeel());
    }
    catch (UnsupportedLookAndFeelException e) { }
    WorldWindow oWorld = new WorldWindow();
    oWorld.activateDemo();
  }
  
  private void WorldWindow_createMesh()
  {
    // A cancelled dialog returns null, which makes parseInt throw, so cancelling ends here with
    // the error message.
    String sDiameter = JOptionPane.showInputDialog(gFra, "Diameter of the Mesh?");
    int iWid = 0;
    try {
      iWid = Integer.parseInt(sDiameter);
    }
    catch(Exception e) {
      JOptionPane.showMessageDialog(gFra, "Diameter must be a whole number > 1 !");
      return;
    }
    // Replaces any previous graph rather than adding to it.
    vEdges.clear();
    int iHori, iVert;
    // create horizontal and vertical lines, be sure each one appears just once
    // this is done by letting one axis run from second node.
    for(int iCol=0; iCol < iWid-1; ++iCol)
      for(int iRow=0; iRow < iWid; ++iRow) {
        // For an iWid x iWid grid numbered row by row, iHori links node (iRow, iCol) to its right
        // neighbour and iVert links node (iCol, iRow) to the node below. Each edge is made once
        // because iCol stops one short of the border. For iWid = 3 this gives horizontal edges
        // (0,1),(3,4),(6,7),(1,2),(4,5),(7,8) and vertical edges
        // (0,3),(1,4),(2,5),(3,6),(4,7),(5,8), which is 12 = 2*3*2 edges.
        iHori = iRow * iWid + iCol;
        iVert = iCol * iWid + iRow;
        vEdges.add(new Path(iHori, iHori + 1));
        vEdges.add(new Path(iVert, iVert + iWid));
      }
    JOptionPane.showMessageDialog(gFra, "Successful.");
    // A user-entered fitness limit is kept, and only an empty field gets the diameter, for example
    // 3 for a 3x3 mesh.
    if(gInFitness.getValue() == null)
      gInFitness.setValue(new Integer(iWid)); // calculate fitness limit - it's only a suggestion
    // The node count is set after the edges, so a gene pool built next sees both.
    iNodeCount = iWid * iWid;
  }
  
  private void WorldWindow_readGraphFile()
  {
  }
  
  /**
   * Start evolving in a separate thread.
   */
  private void WorldWindow_start()
  {
    // Both the graph and the gene pool must exist, which means Mesh and then Gene Pool must have
    // run first.
    if(vEdges.isEmpty()) {
      JOptionPane.showMessageDialog(gFra, "Cannot start. No graph.");
      return;
    }
    if(oGenePool == null) {
      JOptionPane.showMessageDialog(gFra, "Cannot start. No gene pool.");
      return;
    }
    try {
      // The casts rely on GTextField returning Integer or Double for its "int" and "double"
      // fields. An empty field makes the unboxing or cast throw, and the catch below reports it
      // without starting.
      iMaximumCycles = ((Integer)gInCycle.getValue()).intValue();
      iFinalFitness = ((Integer)gInFitness.getValue()).intValue();
      dRadiation = ((Double)gInRadiation.getValue()).doubleValue();
      dNuclearWar = ((Double)gInNuclearWar.getValue()).doubleValue();
      dSortBest = ((Double)gInSortBest.getValue()).doubleValue();
      dSortRest = ((Double)gInSortRest.getValue()).doubleValue();
      iMaxMates = ((Integer)gInMates.getValue()).intValue();
      ((GenePool)oGenePool).initGenePool(dRadiation, dSortBest, dSortRest, iMaxMates,dNuclearWar);
    }
    catch(Exception e) {
      JOptionPane.showMessageDialog(gFra, "Cannot start. Not all parameters ready.");
      return;
    }
    // Start stays disabled while the thread runs; fireEvolutionCompleted re-enables it.
    gStart.setEnabled(false);
    // Runs this world object's run method off the event thread, at minimum priority so the GUI
    // stays responsive.
    Thread oT = new Thread(this);
    oT.setName("Gen-Netways World");
    oT.setPriority(Thread.MIN_PRIORITY);
    oT.start();
  }
  
  private JLabel createLabel(String sText, String sToolTip)
  {
    JLabel gLab = new JLabel(sText + ":");
    gLab.setHorizontalAlignment(JLabel.RIGHT);
    gLab.setBorder(BorderFactory.createEmptyBorder(2, 3, 2, 3));
    // Each label takes the display field's height so the label column and the field column stay
    // row-aligned.
    gLab.setPreferredSize(new Dimension(gLab.getPreferredSize().width, gOutCycle.getPreferredSize().height));
    gLab.setToolTipText(sToolTip);
    return gLab;
  }
  
  private void createResultWindow(Individual oBest)
  {
    StringBuffer sBuf = new StringBuffer(1000);
    ArrayList vPaths = oBest.getPathList();
    Iterator ePath = vPaths.iterator();
    while(ePath.hasNext()) {
      sBuf.append(ePath.next().toString());
      sBuf.append('\n'); // newline
    }
    // Drops the newline appended after the last path.
    sBuf.deleteCharAt(sBuf.length() - 1);
    // Shows one row per path up to a cap: 12 paths give 12 rows, and 50 paths give 30 rows with
    // scrolling.
    JTextArea gText = new JTextArea(vPaths.size() < 30 ? vPaths.size() : 30, 10);
    gText.setText(sBuf.toString());
    gText.setEditable(false);
    JScrollPane gRes = new JScrollPane(gText); // the list of paths - could be long
    // This local frame hides the field gFra, so closing it disposes only the result window and
    // leaves the main window and program running.
    final JFrame gFra = new JFrame(new StringBuffer("Fit:").append(oBest.fitness()).toString());
    gFra.getContentPane().add(gRes);
    gFra.pack();
    gFra.setLocation(0,0);
    gFra.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent oEvt)
      {
        gFra.setVisible(false);
        gFra.dispose();
      }
    });
    gFra.setVisible(true);
  }
  
  protected void fireCycleCompleted()
  {
    // Copies the current cycle, best fitness and radiation from the world and pool into the
    // display fields.
    gOutCycle.setText(String.valueOf(iCurrentCycle));
    gOutFitness.setText(String.valueOf(oGenePool.getBestFitness()));
    // Only the first three characters are kept, so 0.25 shows as "0.2".
    gOutRadiation.setText(String.valueOf(oGenePool.getRadiation()).substring(0,3)); // without the E sign
  }

  protected void fireEvolutionCompleted()
  {
    int iBestFitness = oGenePool.getBestFitness();
    // Re-enables Start before asking, so the user may continue evolution whether or not the result
    // window is opened.
    gStart.setEnabled(true);
    // Only an explicit Yes opens the result window; No or Cancel just close the dialog.
    if(JOptionPane.showConfirmDialog(gFra, 
                                  new StringBuffer("Best fitness: ").append(iBestFitness)
                                      .append(", Result Window?").toString()) == JOptionPane.YES_OPTION)
      createResultWindow( (Individual)oGenePool.getBestIndividual() );
  }
  
   protected void fireExceptionOccured(Exception oExc)
  {
    // Shows the exception's string form prefixed with "Algorithm failed: ".
    JOptionPane.showMessageDialog(gFra, new StringBuffer("Algorithm failed: ").append(oExc).toString());
  }
   
  protected void firePeopleCountChanged()
  {
    // Refreshes the People display from the pool's current individual count.
    gOutPeople.setText(String.valueOf(oGenePool.getIndividualCount()));
  }
   
  private void WorldWindow_createGenePool()
  {
    if(vEdges.isEmpty()) {
      JOptionPane.showMessageDialog(gFra, "Need a graph!");
      return;
    }
    try {
      // All parameters must be read successfully before createGenePool runs, because it uses these
      // inherited fields. One empty or mistyped field aborts without touching the existing pool.
      iPeopleCount = ((Integer)gInPeople.getValue()).intValue();
      dRadiation = ((Double)gInRadiation.getValue()).doubleValue();
      dNuclearWar = ((Double)gInNuclearWar.getValue()).doubleValue();
      dSortBest = ((Double)gInSortBest.getValue()).doubleValue();
      dSortRest = ((Double)gInSortRest.getValue()).doubleValue();
      iMaxMates = ((Integer)gInMates.getValue()).intValue();
    }
    catch(Exception e) {
      JOptionPane.showMessageDialog(gFra, "Not all params ready!");
      return;
    }
    createGenePool();
    // Fills the display immediately so the new pool's fitness and size show before any cycle runs.
    gOutFitness.setText(String.valueOf(oGenePool.getBestFitness()));
    gOutPeople.setText(String.valueOf(oGenePool.getIndividualCount()));
    JOptionPane.showMessageDialog(gFra, "Successful.");
  }
   
}
