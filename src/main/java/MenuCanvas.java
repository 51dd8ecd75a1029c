import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Menu drawn on a canvas from Commands. OK and BACK become the select command and EXIT is kept
 * apart. Every other command is a menu entry, kept in priority order and scrolled so the cursor
 * stays on screen.
 */
class MenuCanvas extends Canvas implements CommandListener {

  public static final byte NULL    = -1;
  public static final byte MOVEUP  = 2;
  public static final byte MOVEDOWN = 8;
  public static final byte SELECT  = 5;
  public static final byte EXIT    = 12;
  public m1gen_sgE01 MiaMIDlet     = null;
// riferimento alla classe che esegue lo scenario
  
  Image imgSfondo = null;
  Image imgCursore = null;
  private boolean menuImpostato = false;
  private boolean avvisa = false;
// parametri generali
  private int contesto;
  private int timeSleep;
  private int curFrame;
  private int maxFrame;
  private int timeoutFrame;
  private int vociMenu;
  private int posCursore = 0;
  private int menuY;
  private int origMenuY;
  private int coloreSfondo;
  private int coloreTitolo;
  private int coloreTesto;
  private int coloreTestoAlt;
  private int coloreSelezione;
  private int coloreSelezioneAlt;
  private int passoMenu;
  private int numRighe;
 
  /**
   * Reset to NULL after every gesCursore call, so a key that maps to no action only repaints.
   * Before the first call it is MOVEDOWN.
   */
  private byte action = MOVEDOWN;
  
  private Command[] cmdMenu;    // menu a comparsa
  private Command cmdExit = null;
  private Command cmdSelect = null;
  private Font myFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);  
  private Font myFontTitolo;
  String titoloMenu = null;
  
//costruttore
  public MenuCanvas(m1gen_sgE01 MiaMIDlet) {
    curFrame = 1;            // numero del frame corrente
    maxFrame = 2;            // numero limite dei frame
    timeSleep = 100;
    coloreSfondo = 0xffffff; // colore sfondo
    coloreTesto = 0x000000;  // colore testo
    vociMenu = 0;            // numero delle voci del menu a comparsa
    coloreTestoAlt = 0xffffff;
    coloreSelezione = 0x000000;
    menuY = 5;
    this.MiaMIDlet = MiaMIDlet;
    impostaParametri();
// predispone il controllo dei comandi esterni
    this.setCommandListener(this);      
  }

//  
  protected void paint(Graphics g) {  

    g.setColor(coloreSfondo);
    g.fillRect(0, 0, this.getWidth(), this.getHeight());
    if (imgSfondo != null)
      g.drawImage(imgSfondo, this.getWidth() / 2, this.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);

    if (menuImpostato) {
      disegnaMenu(g);
    }
    
  }

  
// disegna il menu
  public void disegnaMenu (Graphics g) {

    // Text goes at menuY and the cursor bar at menuPosY, which always starts equal to menuY.
    int offsetX, yOffset;
    int ancora, ausx;
    int menuPosY = menuY;
// sceglie l'ancora del testo in base alla presenza del cursore
    offsetX = 10;
    yOffset = 0;
    // Scrolls by one step per entry beyond numRighe: yOffset = (posCursore - numRighe) *
    // passoMenu. With numRighe 9, posCursore 11 and passoMenu 14, yOffset is 28. Row numRighe
    // itself fits thanks to the spare row kept in impostaParametri.
    if (posCursore >= numRighe) {
// scorre le voci se il cursore supera le righe visibili
      for (int u = numRighe; u <= posCursore - 1; u++)
        yOffset += passoMenu;
    }                
    // ancora del testo se c'e' il cursore
    if (imgCursore != null){
       // With a cursor image, labels are left aligned just after it with a 2 px gap.
       ancora = Graphics.TOP | Graphics.LEFT;
       ausx = offsetX + imgCursore.getWidth() + 2;
    } else {
       // Without a cursor image, labels are centred on the canvas width.
       ancora = Graphics.TOP | Graphics.HCENTER;           
       ausx = this.getWidth() / 2;
    }
// disegna titolo
    if (titoloMenu != null){       
      g.setFont(myFontTitolo);
      g.setColor(coloreTitolo);   
      g.drawString(titoloMenu, ausx, origMenuY, ancora);
    }    
    g.setFont(myFont);
    g.setColor(coloreTesto);

    for (int u = 0; u < vociMenu; u++) {
// disegna voci di menu
// se i menu' non sono visibili, non disegna      
      if ((origMenuY + (u * passoMenu) - yOffset) > 0){
        if (u == posCursore) {
// voce selezionata
          if (imgCursore != null){
            g.drawImage(imgCursore,
                        offsetX,
                        menuPosY + (u * passoMenu) 
                                 - yOffset,      
                        ancora);
          } else {
            // Without a cursor image the selection is a filled bar one step high, inset 10 px on
            // each side.
            g.setColor(coloreSelezione);
            g.fillRect(offsetX, 
                       menuPosY + (u * passoMenu) 
                                - yOffset, 
                       this.getWidth() - (offsetX * 2), 
                       passoMenu);            
          }
          // The selected label is drawn in the alternate colour so it reads against the bar or
          // image.
          g.setColor(coloreTestoAlt);
          g.drawString(cmdMenu[u].getLabel(), ausx, 
                       menuY + (u * passoMenu) 
                             - yOffset,
                       ancora);                          
          // Restores the normal colour for the remaining entries.
          g.setColor(coloreTesto);
        } else{ 
// voce non selezionata
          g.drawString(cmdMenu[u].getLabel(), ausx, 
                       menuY + (u * passoMenu) 
                             - yOffset,
                       ancora);
        }
      }
    }
    
  }

// animazione di un frame
  public void gesFrames() {

    // curFrame cycles 1, 2, ..., maxFrame + 1, then back to 1. With maxFrame 2 that is 1, 2, 3, 1.
    if (curFrame > maxFrame)
      curFrame = 1;
    else curFrame++;
    this.repaint();
  }


/*****************************************************************************
CREA MENU VIRTUALE A COMPARSA da comando
*****************************************************************************
*/
  public int addMenu(Command cmdStart) {
  
    // Return: -2 for EXIT, -1 for OK or BACK, otherwise where the entry went. The very first entry
    // returns 1. Adding the same command twice lists it twice.
    int eseguito = 0;
    // Keeps paint from drawing the menu while the array is rebuilt. It is set back only after the
    // layout is recomputed.
    menuImpostato = false;
    int cmdType = cmdStart.getCommandType();
    // OK and BACK both become the select command; a later one replaces the reference.
    if (cmdStart.getCommandType() != Command.OK &&
        cmdType != Command.BACK) {
      if (cmdType == Command.EXIT) {
        // comando di fine applicazione
        cmdExit = cmdStart;
        addCommand(cmdExit); 
        eseguito = -2;
      } else {
// inserisce il comando in ordine di priorita'
        if (vociMenu > 0) {
          // The new entry goes before the first existing entry with strictly higher priority, so
          // equal priorities keep insertion order. With priorities 1,3,3, a new 2 lands at index 1
          // and a new 3 at the end.
          int i = 0;
          int j = 0;
          vociMenu++;
          Command[] nuovo = new Command[vociMenu];
          boolean inserito = false;
          for (i = 0; i < vociMenu; i++) {
            // No higher-priority entry was found, so the command is appended in the last free
            // slot.
            if (i == (vociMenu - 1) && inserito == false) {
              eseguito = i;
              nuovo[i] = cmdStart;
            } else {
              if (cmdMenu[j].getPriority() > cmdStart.getPriority()
                  && inserito == false) {
                eseguito = i;
                inserito = true;
                nuovo[i] = cmdStart;
              } else {
                nuovo[i] = cmdMenu[j];
                j++;
              }
            }
          }
          cmdMenu = new Command[vociMenu];
          for (i = 0; i < vociMenu; i++)
            cmdMenu[i] = nuovo[i];          
        } else {
// primo comando che viene inserito nel menu
          eseguito = 1;
          // First entry: the array is created here.
          vociMenu = 1;
          cmdMenu = new Command[vociMenu];
          cmdMenu[0] = cmdStart;
        }
      }
    } else {
// comando per la selezione dell'oggetto del menu
      cmdSelect = cmdStart;
      addCommand(cmdSelect);
      eseguito = -1;
    }
    impostaParametri();       
    menuImpostato = true;
    return eseguito;
  }
  
 
/*****************************************************************************
RIMUOVE COMPARSA DEL MENU VIRTUALE
*****************************************************************************
*/
  public void removeMenu(Command cmdStart) {

    // Commands are matched by identity (==), not equals. Exit and select commands only leave the
    // canvas command bar.
    int i,j;
    menuImpostato = false;
  
   
    if (cmdStart == cmdExit)
      removeCommand(cmdExit);
    else if (cmdStart == cmdSelect)
      removeCommand(cmdSelect);
    else {
       
      // Drops every occurrence of cmdStart, shrinking the count once per match. If nothing
      // matches, the list is rebuilt unchanged.
      if (vociMenu != 1 )       {
        Command[] nuovo = new Command[vociMenu];
        j = 0;
        for (i = 0; i < nuovo.length; i++) {
          if (cmdMenu[i] != cmdStart) {
            nuovo[j] = cmdMenu[i];
            j++;
          } else
            vociMenu--;
        }
        cmdMenu = new Command[vociMenu];
        for (i = 0; i < vociMenu; i++)
          cmdMenu[i] = nuovo[i];
      } else if (cmdMenu[0] == cmdStart) {
// c'era un elemento solo
        vociMenu = 0;
        cmdMenu[0] = null;
      }
    }
    // The cursor stays on an entry that is still in the menu.
    if (posCursore >= vociMenu) posCursore = Math.max(0, vociMenu - 1);
    this.impostaParametri();
    menuImpostato = true;
  }

/*****************************************************************************
IMPOSTA MAX VOCI SULLO SCHERMO (titolo escluso)
*****************************************************************************
*/
  private void impostaParametri(){

    // One menu row is one line of the entry font.
    passoMenu = myFont.getHeight();
    if (titoloMenu != null)
      menuY = origMenuY + myFontTitolo.getHeight() + 1;
    else
      menuY = origMenuY;
    // One row is left spare below the menu. Height 160, menuY 20 and step 14 give (160 - 20 - 14)
    // / 14 = 9.
    numRighe = ((this.getHeight() - menuY) - passoMenu) / passoMenu;  // righe visibili nella finestra
  }

/*****************************************************************************
IMPOSTA POSIZIONE Y DEL MENU
*****************************************************************************
*/
  public void setPosition(int y){

    // Negative y falls back to 5.
    if (y < 0) origMenuY = 5;
    else {
      origMenuY = y;
    }
    impostaParametri();
  }

/*****************************************************************************
IMPOSTA FONT DEL MENU
*****************************************************************************
*/
   public void setFont(int face, int style, int size){

     // The row step depends on the font, so the layout is recomputed.
     myFont = Font.getFont(face, style, size);
     impostaParametri();
   }   


/*****************************************************************************
INVOCATO DA GESTORE DEL MENU PRINCIPALE PER EVENTUALI MODIFICHE
*****************************************************************************
*/
   public void gesMenu(){
   }   
   
/*****************************************************************************
RITORNA LA SELEZIONE CORRENTE
*****************************************************************************
*/
  public Command getSelected(){

     // Null when the menu is empty.
     if (vociMenu > 0) return cmdMenu[posCursore];
     else return null;
   }


/*****************************************************************************
INCREMENTA POSIZIONE CURSORE DEL MENU E LO MOSTRA... LANCIA EVENTO
*****************************************************************************
*/
  public void gesCursore(){


    // SELECT passes the current entry, which is null on an empty menu. EXIT fires only if an EXIT
    // command was added.
    if (action == SELECT) { MiaMIDlet.menuAction(getSelected(), this); }
    else if (action == EXIT){ if (cmdExit != null)
                                MiaMIDlet.menuAction(cmdExit, this);
                            } 
    else if (action == MOVEDOWN) {
      // Down wraps from the last entry to the first.
      if (posCursore >= vociMenu - 1) posCursore = 0;
      else posCursore++;
    }
    else if (action == MOVEUP) {
      // Up wraps from the first entry to the last. An empty menu keeps the cursor at 0.
      if (posCursore <= 0) posCursore = Math.max(0, vociMenu - 1);
      else posCursore--;
    }
    action = NULL;
    repaint();

  }

/*****************************************************************************
IMPOSTA IMMAGINE
*****************************************************************************
*/
  public void setImages(String sfondo, String cursore){

    // Each image loads on its own. A failed load leaves that image null, and a missing cursor
    // image falls back to the filled selection bar.
    try {
      if (sfondo != null)
        imgSfondo = Image.createImage(sfondo);
      else
        imgSfondo = null;
    } catch (Exception erroreCarImg) {
        imgSfondo = null;
    }
    try {
      if (cursore != null)
        imgCursore = Image.createImage(cursore);
      else
        imgCursore = null;
    } catch (Exception erroreCarImg) {
        imgCursore = null;
    }
  }
  
 
/*****************************************************************************
AGGIUNGE UN TITOLO AL MENU
*****************************************************************************
*/  
  public void setTitle(String titolo, int color, int face, int style, int size){

     // A null title is ignored and any earlier title stays.
     if (titolo != null){
      coloreTitolo = color;
      titoloMenu = new String(titolo);
      myFontTitolo = Font.getFont(face, style, size);
      impostaParametri();
     } 
  }   
  
 
/*****************************************************************************
IMPOSTA I COLORI DEL MENU
*****************************************************************************
*/
  public void setColors (int sfondo, int testo, int testoAlt, int selez){

    // New colours take effect only on the next repaint.
    coloreTesto = testo;
    coloreTestoAlt = testoAlt;
    coloreSelezione = selez;
    coloreSfondo = sfondo;
  }

  
  /**
   * Called when a key is pressed.
   */
  protected void  keyPressed(int keyCode) {
    
    
    // Left and up both move up, right and down both move down. Digit keys 2, 4, 5, 6 and 8 work
    // alongside the game actions.
    int gameAction = getGameAction(keyCode);
    
    // Raw codes -5 and -6 select and -7 exits, for keys not covered by game actions. Any other key
    // leaves action as it is.
    if (gameAction == Canvas.FIRE || keyCode == KEY_NUM5)
      action = SELECT;
    else if (gameAction == Canvas.LEFT || keyCode == KEY_NUM4)
      action = MOVEUP;
    else if (gameAction == Canvas.RIGHT || keyCode == KEY_NUM6)
      action = MOVEDOWN;
    else if (gameAction == Canvas.UP || keyCode == KEY_NUM2)
      action = MOVEUP;
    else if (gameAction == Canvas.DOWN || keyCode == KEY_NUM8)
      action = MOVEDOWN;
    else if (keyCode == -5)
      action = SELECT; // da trovare il modo corretto
    else if (keyCode == -6)
      action = SELECT; // da trovare il modo corretto
    else if (keyCode == -7)
      action = EXIT;
    
    gesCursore();
    
  }

  /**
   * Called when a key is released.
   */
  protected void keyReleased(int keyCode) {
  
    // not used 
    
  }
  
  
/*****************************************************************************
GESTISCE EVENTI DEI COMANDI A COMPARSA
*****************************************************************************
*/

  public void commandAction(Command c, Displayable s) {

    // Commands other than exit and select leave action unchanged.
    if (c == cmdExit)
      action = EXIT;
    else if (c == cmdSelect)
      action = SELECT;
    gesCursore();
  }

} // fine classe MenuCanvas
