/*
 * Models one obstacle inside a rectangular arena. genera (or start) places it at given coordinates
 * or at a clamped random spot, and paint then draws it as its main image, its alternate image, or
 * a filled rectangle or rounded shape with a lighter edge. alternate swaps the current rectangle
 * with a stored alternate one and flips which image paint uses. collisione checks overlap with
 * another rectangle, and autoHide lets a per-frame caller make the obstacle blink.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class disegnaOstacolo
{

  /**
   * Supplies casuale for random placement and sizes; destroy sets it to null, after which random
   * placement or sizing throws NullPointerException.
   */
  parametri Parametri      = null;   // riferimento alla classe parametri e funzioni generali
  
// parametri generali
  private int indice;
  private int arenaWidth;
  private int arenaHeight;
  private int arenaX;
  private int arenaY;
  private int dimensione;
  
//parametri specifici
  public int rectX;    // X riquadro
  public int rectY;    // Y
  public int dimX;     // dimensione
  public int dimY;
  /**
   * Second rectangle that alternate swaps with rectX/rectY/dimX/dimY; setAlternate fills it and
   * setImages takes its size from the alternate image.
   */
  private int arectX;    // X riquadro alternato
  private int arectY;    // Y
  private int adimX;     // dimensione
  private int adimY;  
  private int colore;  // colori dell'ostacolo
  private int coloreLuce;
  private int dimLuce;
  
  private boolean daDisegnare = false;
  private boolean invisibile = false;
  private boolean formaArco = false;
  /**
   * When true, each autoHide call flips invisibile.
   */
  private boolean setInvisibile = false;
  private boolean altImage = false;

  private Image imgOstacolo = null;
  private Image imgOstacoloAlt = null;

//costruttore
  public disegnaOstacolo(int w, int h, int x, int y, int ind){

//setta i parametri generali
    Parametri = new parametri();

    indice = ind;
    arenaX = x;
    arenaY = y;
    arenaWidth = w;
    arenaHeight = h; 
 
    daDisegnare = false;
    rectX = 0;
    rectY = 0;
    dimX = 1;
    dimY = 1;
    dimLuce = 2;
    colore = 0x000000; // nero
    coloreLuce = 0x000000;
    invisibile = false;

    // Zero coordinates keep alternate() inert until setAlternate is given positive ones.
    setAlternate(0, 0, 2, 2);
    altImage = false;

      
  } // fine costruttore
  
  public void genera(int ax, int ay){
// posiziona l'ostacolo a caso (oppure dove lo mandano) 

      if (ax <= 0 || ay <= 0){
        // se nulla, la scatola viene generata nello schermo
        rectX = Parametri.casuale(arenaX, arenaWidth + arenaX - dimX, 20);
        rectY = Parametri.casuale(arenaY, arenaHeight + arenaY - dimY, 20);
	// The clamps keep the box one pixel inside the arena; with arenaX 0, width 100 and dimX 10,
	// rectX ends up between 1 and 89.
	if (rectX <= arenaX) rectX = arenaX + 1;
	else if (rectX >= arenaX + arenaWidth - dimX) rectX = arenaX + arenaWidth - dimX - 1;
	if (rectY <= arenaY) rectY = arenaY + 1;
	else if (rectY >= arenaY + arenaHeight - dimY) rectY = arenaY + arenaHeight - dimY - 1;
      } else {
        rectX = ax;
        rectY = ay;
      }
      daDisegnare = true;
  }

    	  
/*****************************************************************************
RIDISEGNA L'OSTACOLO
*****************************************************************************
*/
  public void paint(Graphics g){

    if (daDisegnare) {
      // A hidden obstacle stays active for getState and collisione; only its drawing is skipped.
      if (invisibile) return; 
      if (altImage == false && imgOstacolo != null){
        g.drawImage(imgOstacolo, rectX, rectY, Graphics.TOP | Graphics.LEFT);
      } else if (altImage == true && imgOstacoloAlt != null){
        g.drawImage(imgOstacoloAlt, rectX, rectY, Graphics.TOP | Graphics.LEFT);        
      } else {
        g.setColor(colore);
        if (formaArco == true){
          // An arc size of 360 exceeds any small box, so the fill is fully rounded; the outline
          // uses a different arc size.
          g.fillRoundRect(rectX, rectY, dimX, dimY, 360, 360);
          g.setColor(coloreLuce);
          g.drawRoundRect(rectX, rectY, dimX, dimY, 120, 300);          
        } else {
          g.fillRect(rectX, rectY, dimX, dimY);
          g.setColor(coloreLuce);
          // Two strips of thickness dimLuce along the top and left edges give the light border.
          g.fillRect(rectX, rectY, dimX, dimLuce);
          g.fillRect(rectX, rectY, dimLuce, dimY);
        }
      }

    }
  }
  
  public boolean getState(){
    return daDisegnare;
  }
/*****************************************************************************
INIZIA UN'ANIMAZIONE POSIZIONANDO L'OSTACOLO
*****************************************************************************
*/
  public void start(int ax, int ay){
    genera(ax, ay);
  }

/*****************************************************************************
INTERROMPE UN'ANIMAZIONE
*****************************************************************************
*/
  public void stop(){
    daDisegnare = false;
  }

/*****************************************************************************
IMPOSTA COLORI 
*****************************************************************************
*/
  public void setColors(int colore, 
                        int colore1, 
                        int dimLuce, 
                        boolean invisibile, 
                        boolean formaArco){
    this.formaArco = formaArco;
    this.dimLuce = dimLuce;
    this.colore = colore;
    this.coloreLuce = colore1;
    this.invisibile = invisibile;
  }

/*****************************************************************************
IMPOSTA INVISIBILITA
*****************************************************************************
*/
  public void setHidden(boolean invisibile){
      this.invisibile = invisibile;
  }
/*****************************************************************************
IMPOSTA INVISIBILITA AUTOMATICA
*****************************************************************************
*/
  public void setAutoHide(boolean invisibile){
      this.setInvisibile = invisibile;
  }  
/*****************************************************************************
GESTISCE SE VISIBILE O NO
*****************************************************************************
*/
  public void autoHide(){
    // Does nothing unless setAutoHide(true) was called, so calling it every frame is harmless
    // otherwise.
    if (setInvisibile){
      if (invisibile)
        invisibile = false;
      else
        invisibile = true;
    }
  }

/*****************************************************************************
IMPOSTA LE DIMENSIONI DEL DISEGNO (casuali se <= 0)
*****************************************************************************
*/
  public void setDimensions(int dimX, int dimY){

    // A value of zero or less asks Parametri.casuale for a size from 2 up to half the arena on
    // that axis.
    if (dimX <= 0)  this.dimX = Parametri.casuale(2, arenaWidth / 2, 50);
    else
      this.dimX = dimX;
    if (dimY <= 0)  this.dimY = Parametri.casuale(2, arenaHeight / 2, 0);
    else
      this.dimY = dimY;
  }
/*****************************************************************************
IMPOSTA IL RIQUADRO PER L'IMMAGINE ALTERNATA
*****************************************************************************
*/
  public void setAlternate(int x, int y, int w, int h){
    arectX = x;
    arectY = y;
    adimX = w;
    adimY = h;
    altImage = false;
  }

/*****************************************************************************
SCAMBIA IL RIQUADRO CORRENTE CON QUELLO DELL'IMMAGINE ALTERNATA
*****************************************************************************
*/
  public void alternate(){
    // The swap runs only while both stored coordinates are positive, and the check repeats on
    // every call. If the current position has a zero coordinate, that position is stored and the
    // next call swaps nothing.
    if (arectX > 0 && arectY > 0){
      int lx, ly, ll, lh;
      if (altImage)
        altImage = false;
      else
        altImage = true;
      // Three-way swap through locals; after two calls both rectangles and altImage are back where
      // they started.
      lx = rectX; ly = rectY; ll = dimX; lh = dimY; 
      rectX = arectX; rectY = arectY; dimX = adimX; dimY = adimY;
      arectX = lx; arectY = ly; adimX = ll; adimY = lh;
    }
  }
  
/*****************************************************************************
RITORNA L'IMMAGINE CORRENTE
*****************************************************************************
*/
  public Image getImage(boolean alternata){
       // Gives the alternate image only while it is the one shown and the caller passes false;
       // every other case returns the main image.
       if (altImage == true && alternata == false)
         return imgOstacoloAlt;
       else
         return imgOstacolo;
       }

  public boolean collisione(int ax, int ay, int aw, int ah){
   
    // The two rectangles overlap on both axes. With rectX 10 and dimX 5 (covering 10 to 14), ax 14
    // gives 10 >= 10 and counts as touching, while ax 15 gives 10 >= 11 and does not.
    if (rectX >= ax - dimX  + 1 && 
        rectX <= ax + aw - 1 && 
        rectY >= ay - dimY + 1 && 
        rectY <= ay + ah - 1) 
          return true; 
    return false;
  }

	
/*****************************************************************************
IMPOSTA IMMAGINE
*****************************************************************************
*/
  public void setImages(String img, String alt){

    // Loading sets the sizes from the images, so call it after setDimensions. A failure on either
    // image clears both, leaving any sizes already copied in place.
    try {
                 
      if (img != null){
        imgOstacolo = Image.createImage(img);
        dimX = imgOstacolo.getWidth();
        dimY = imgOstacolo.getHeight();        
      } else
        imgOstacolo = null;
      if (alt != null){
        imgOstacoloAlt = Image.createImage(alt);
        adimX = imgOstacoloAlt.getWidth();
        adimY = imgOstacoloAlt.getHeight();        
      } else
        imgOstacoloAlt = null;
    } catch (Exception erroreCarImg) {
        imgOstacolo = null;
        imgOstacoloAlt = null;
    }
  }  
  

  public void destroy()  {
// rilascia i riferimenti
      Parametri = null;
  }
  

} // fine classe disegnaOstacolo
