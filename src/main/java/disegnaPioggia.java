/*
 * Animates one raindrop on its own thread. The constructor starts a loop that sleeps
 * timeSleepFinal and calls gesPioggia only after start() and pausa(false), since the drop begins
 * paused. While inactive, it counts ticks until delay, then generaPioggia places it on the arena
 * edge it moves away from and sets a randomised speed. Each tick it moves by deltaX/deltaY until
 * the next step would leave the limits, then cancella hides it and the wait begins again. paint
 * draws whatever position the thread last set.
 */
import javax.microedition.lcdui.Graphics;

class disegnaPioggia implements Runnable
{

  parametri Parametri      = null;   // riferimento alla classe parametri e funzioni generali
  
  Thread thread = null;             // thread 
  
// parametri generali
  private int cicloAttesa;
  private int cicloDiscesa;
  private int arenaWidth;
  private int arenaHeight;
  private int arenaX;
  private int arenaY;
  private int invLivello;
  private long timeSleep;
  /**
   * Actual sleep per tick; generaPioggia recomputes it from timeSleep and the step length.
   */
  private long timeSleepFinal = 20;
  private int passo;
  private int delay;
  private int offset;
  private int colore;
  private int deltaX;
  private int deltaY;
  private int maxX;
  private int minX;
  private int maxY;
  private int minY;
  private boolean stopPioggia;
  private boolean pausaPioggia;
  private boolean startPioggia;
  private int indice = 0;
  
//parametri specifici
  public int dimX;     // dimensione
  public int dimY;
  public int rectX;    // X riquadro
  public int rectY;    // Y
  
  /**
   * Set in gesPioggia once the wait ends and cleared by generaPioggia, so generation happens on
   * exactly one tick.
   */
  private boolean daGenerare = false;
  private boolean daDisegnare = false;
  private boolean daCancellare = false;
  
  public boolean attiva = false;

//costruttore
  public disegnaPioggia(int w, int h, int x, int y, int ind){

//setta i parametri generali
    Parametri = new parametri();
    thread = new Thread(this);
    
    indice = ind;
    
    arenaX = x;
    arenaY = y;
    arenaWidth = w;
    arenaHeight = h; 
 
    stopPioggia = false;
    startPioggia = false;
    pausaPioggia = true;          // iniziamo in pausa
    attiva = false;
    timeSleep = 20;
    timeSleepFinal = 20;
    invLivello = 1;
    deltaX = 0;
    deltaY = 1;
    // At this point the limits below are still zero, so this placement ends at the arena origin;
    // start() and generaPioggia reposition with the real limits.
    posizionaPioggia();
    
    cicloAttesa = 0;
    cicloDiscesa = 0;
    dimX = 1;
    dimY = 1;    
// area di gioco    
    maxY = arenaY + arenaHeight - dimY - 1;
    maxX = arenaX + arenaWidth - dimX - 1;        
    minY = arenaY + 2;
    minX = arenaX + 2;

      
// avvia il thread dell'animazione
    thread.start();
      
  } // fine costruttore
  
/*****************************************************************************
CICLO DELL'ANIMAZIONE - THREAD
*****************************************************************************
*/
  public void run(){

    // destroy nulls thread to end the loop after the current sleep; an exception in a tick is
    // printed and the loop continues.
    while (thread != null) {
      try{

	Thread.sleep(timeSleepFinal);	
	if (startPioggia == true){
	   if (pausaPioggia == false){ 
	     if (stopPioggia == false)
	        gesPioggia();
	   }
	}
	
      } catch(Exception e){
        System.out.println("\n\n Error running MIDlet!!! (disegnaPioggia)\n");
      }
    }
  }
  
  private void posizionaPioggia() {
// posiziona pioggia vicino a uno dei bordi dell'arena... dipende dalla direzione della pioggia
    
     rectX = Parametri.casuale(arenaX, arenaWidth + arenaX, 0);
     rectY = Parametri.casuale(arenaY, arenaHeight + arenaY, 0);
     // The drop starts on the edge opposite its motion: falling down (deltaY > 0) starts at minY.
     // Diagonal drops pick the x or the y edge at random and keep a random coordinate on the other
     // axis.
     if (deltaX == 0){
       if (deltaY > 0) rectY = minY;
       else rectY = maxY;
     } else if (deltaY == 0){
       if (deltaX > 0) rectX = minX;
       else rectX = maxX;
     } else{
       if (Parametri.casuale(1, 2, 0) == 1){
//          solo delta x
         if (deltaX > 0) rectX = minX;
         if (deltaX < 0) rectX = maxX; 
       } else{
//          solo delta y
         if (deltaY > 0) rectY = minY;
         if (deltaY < 0) rectY = maxY;
       }       
     }
// controlli di correttezza
     if (rectX > maxX || rectX < minX) rectX = minX;
     if (rectY > maxY || rectY < minY) rectY = minY;
  
  }

/*****************************************************************************
GESTISCE LA PIOGGIA
*****************************************************************************
*/
  private void gesPioggia(){
    
// genera la pioggia
    if (attiva == false) {
      // delay is 0 until setOffsets, so the first running tick already triggers generation.
      cicloAttesa++;
      if (cicloAttesa >= delay) { 
        daGenerare = true;
      }
    }
// gestisce avanzamento pioggia
    if (daGenerare == true) {
      generaPioggia();
    } else {
      // During the wait this branch still runs and only moves the hidden position, and cancella
      // keeps it inactive.
      if (avanzaPioggia() == false) {
        cancella();
      }
    }
  }      
  
/*****************************************************************************
AVANZA PIOGGIA
*****************************************************************************
*/
  private boolean avanzaPioggia(){
// fa fare un passo alla goccia secondo i parametri di direzione
      
// test se e' arrivata a fine corsa
      if (testFineCorsa(rectX + deltaX, rectY + deltaY) == false){
          rectY += deltaY;
          rectX += deltaX;
          return true;
      } else {
        return false;
      }
      
  }

  
  public void generaPioggia(){
// riposiziona e riattiva la goccia
      
      posizionaPioggia();
      
      daGenerare = false;
      daDisegnare = true;
      daCancellare = false;
      attiva = true;
      // Each new drop waits a random part of delay before the next one, so drops do not stay in
      // step.
      cicloAttesa = Parametri.casuale(1, delay, 0);
      cicloDiscesa = 0;

// calcola velocita'
      timeSleepFinal = Parametri.casuale((int) timeSleep / 2, (int) timeSleep, 0) + 20;     
      int deltaValX;
      int deltaValY;
      if (deltaX >= 0) deltaValX = deltaX; 
      else deltaValX = deltaX * -1;
      if (deltaY >= 0) deltaValY = deltaY; 
      else deltaValY = deltaY * -1;
      if (deltaValX > 1 || deltaValY > 1){
        if (deltaValX >= deltaValY)
          timeSleepFinal *= deltaValX; // compensa il passo piu' lungo
        else timeSleepFinal *= deltaValY;
      }
     
  }

  public void paint(Graphics g) {
    
    if (daDisegnare) {
      g.setColor(colore);
      g.fillArc(rectX, rectY, dimX, dimY, 0, 360);
    }
  
  }

/*****************************************************************************
    TEST DI DISCESA EFFETTUATA
*****************************************************************************
*/
  private boolean testDiscesa(){

     // True once cicloDiscesa reaches passo.
     if (cicloDiscesa >= passo)
       return true;
     else
       return false;
  }
/*****************************************************************************
    TEST DI FINE CORSA
*****************************************************************************
*/
  private boolean testFineCorsa(int x, int y){

     // True when the proposed position lies outside any limit, which ends the current drop.
     if (y > maxY || y < minY || x > maxX || x < minX){
       return true;
     } else
       return false;
  }


/*****************************************************************************
GESTISCE TERMINE ANIMAZIONE 
*****************************************************************************
*/
  public void cancella(){

     daDisegnare = false;
     attiva = false;
  }

  
/*****************************************************************************
GESTIONE PAUSA E CONTINUAZIONE ANIMAZIONE 
*****************************************************************************
*/
  public void pausa(boolean status){
    pausaPioggia = status;
  }
  
/*****************************************************************************
START
*****************************************************************************
*/
public void start(){

    // The drop keeps its earlier visibility, so a drop that was on screen stays drawn until its
    // next cancella.
    startPioggia = true;
    stopPioggia = false;
    posizionaPioggia();
}    

/*****************************************************************************
IMPOSTA I COLORI DI VISUALIZZAZIONE 
*****************************************************************************
*/
  public void setColors(int colore){

    this.colore = colore;
  }
/*****************************************************************************
IMPOSTA VALORI DI SFASAMENTO VISUALIZZAZIONE 
*****************************************************************************
*/
  public void setOffsets(int invLivello, int delay, int timeSleep){

    this.invLivello = invLivello;
    this.delay = delay;
    this.timeSleep = timeSleep;
    timeSleepFinal = this.timeSleep;
    // cicloAttesa starts at a random value so drops sharing these settings do not all start
    // together.
    cicloAttesa = Parametri.casuale(2, this.delay, 0);    // attesa nell'attesa, per non far partire tutte le gocce subito in sincronia          
    
  }

/*****************************************************************************
IMPOSTA DIMENSIONI E DIREZIONE DELLE GOCCE
*****************************************************************************
*/
  public void setDimensions(int dimX, int dimY, int deltaX, int deltaY){
  
     this.dimX = dimX;
     this.dimY = dimY;     
     // Only the upper limits depend on the drop size; the lower ones stay at 2 pixels in from the
     // arena corner.
     maxY = arenaY + arenaHeight - this.dimY - 1;
     maxX = arenaX + arenaWidth - this.dimX - 1;    
     if (deltaX == 0 && deltaY == 0){
        // Both deltas zero asks for a random direction; if both draws are again zero, deltaY
        // becomes 1 so the drop always moves.
        this.deltaX = Parametri.casuale(-2, 2, 50);
        this.deltaY = Parametri.casuale(-2, 2, 50);
        if (this.deltaX == 0 && this.deltaY ==0) this.deltaY = 1;
     } else {
       this.deltaX = deltaX;
       this.deltaY = deltaY;
     }

  }  
  
/*****************************************************************************
FINE ANIMAZIONE
*****************************************************************************
*/
  public void stop(){

    // The thread keeps running but skips gesPioggia, and the drop stays drawn where it stopped
    // because daDisegnare is left unchanged.
    stopPioggia = true;
    startPioggia = false;
  }

  public void destroy()  {
// ferma il thread e rilascia i riferimenti
      thread = null;
      Parametri = null;
  }
  

} // fine classe disegnaPioggia
