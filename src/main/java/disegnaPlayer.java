import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sprite that moves on its own thread inside the arena rectangle. Every invLivello ticks of
 * timeSleep ms it steps offset*moltiplicatoreSpeed pixels in the direction held in commandPlayer,
 * wrapping at the arena edges.
 */
class disegnaPlayer implements Runnable {

	parametri Parametri			= null;	

	/**
	 * These values match the metodo argument of rimbalzo(): 0 stop, 1 reverse, 2 turn left, 3 turn
	 * right, 4 alternate left and right.
	 */
	static final int RIMBALZO_FERMO = 0;
	static final int RIMBALZO_INDIETRO = 1;
	static final int RIMBALZO_SINISTRA = 2;
	static final int RIMBALZO_DESTRA = 3;
	static final int RIMBALZO_ALTERNATO = 4;

	private int arenaWidth;
	private int arenaHeight;
	private int arenaX;
	private int arenaY;
	private int startX;
	private int startY;
	private int oldX;
	private int oldY;
	private int ciclo;
	private int offset;
	private int invLivello;
	private int contAlterna;
	private int limiteAlterna;
	private int idxImage;
	private int idxImageCur;
	private int idxImageAlt;
	private int numImages;
	private int toggleDir;
	public int dimX;
	public int dimY;
	public int rectX;
	public int rectY;
	private int[] colore;
	private int moltiplicatoreSpeed = 1;
	private long timeSleep = 0;
	private boolean daDisegnare = false;
	private boolean startPlayer = false;
	private boolean altImage = false;
	private boolean pausePlayer = true;
	private boolean stopPlayer = false;
	private boolean rimbalzoEseguito = false;
	Thread thread = null;
	private Image[] imgPlayer;

	// Direzioni secondo il tastierino numerico: 2 nord, 8 sud, 4 ovest, 6 est,
	// 1 nord-ovest, 3 nord-est, 7 sud-ovest, 9 sud-est
	private byte commandPlayer = parametri.MOVEDOWN;

	public void run() {
		// The loop ends only once destroy() clears thread. stop() just freezes movement, and the
		// thread keeps waking every timeSleep ms while paused.
		while(thread != null) {
			try	{
				Thread.sleep(timeSleep);

				// Movement needs both start() and pausa(false), because start() leaves the player
				// paused.
				if(startPlayer && !pausePlayer && !stopPlayer)
					avanza();				

			}
			catch (Exception e) { 
				System.out.println("\n\n Error running MIDlet!!! (disegnaPlayer)\n");
			}
		}
	}

	/**
	 * The thread starts here, but nothing moves until start() and then pausa(false).
	 */
	public disegnaPlayer(int width, int height, int x, int y) {				
		this.Parametri = new parametri();
		this.thread = new Thread(this);
		this.arenaX = x;
		this.arenaY = y;
		this.arenaWidth = width;
		this.arenaHeight = height;
		this.moltiplicatoreSpeed = 1;
		this.startPlayer = false;
		this.pausePlayer = true;
		this.stopPlayer = false;
		this.timeSleep = 20;
		this.ciclo = 1;
		this.invLivello = 1;
		this.offset = 2;
		this.contAlterna = 0;
		this.limiteAlterna = 5;
		this.dimX = 2;
		this.dimY = 2;
		this.rectX = 0;
		this.rectY = 0;
		this.oldX = 0;
		this.oldY = 0;
		this.imgPlayer = new Image[2];
		this.colore = new int[3];
		this.colore[0] = 0x000000;  // colore bordo
		this.colore[1] = 0xFFFFFF;  // colore occhi
		this.colore[2] = 0x0000FF;  // colore testa 
		this.imgPlayer[0] = null;
		this.imgPlayer[1] = null;
		this.idxImage = 0;
		this.idxImageCur = 0;
		this.idxImageAlt = 0;
		this.toggleDir = RIMBALZO_SINISTRA;
		// Metto il thread col massimo della priorita`
		this.thread.setPriority(Thread.MAX_PRIORITY);
		this.thread.start();
	}

	public void paint(Graphics g) {
		// Controllo che il player e` visibile
		if(this.daDisegnare) {
			// Se limiteAlterna e` maggiore di 0 allora 
			// disegno il player con immagini diverse
			
			if (this.limiteAlterna > 0) {
				// The image swaps once every limiteAlterna+2 paint calls. With limiteAlterna 5,
				// the counter climbs 0 to 6 over six calls and the seventh call swaps.
				if (this.contAlterna > this.limiteAlterna) {
					this.contAlterna = 0;
					if (this.idxImageCur == this.idxImage)
						this.idxImageCur = this.idxImageAlt;
					else
						this.idxImageCur = this.idxImage;
				}
				else
					this.contAlterna++;
			}
			
			// With no image at the current index, a shape is drawn from colore. idxImageCur then
			// selects the detail colour, so it must stay within 0..2.
			if (this.imgPlayer[this.idxImageCur] != null)
				g.drawImage(this.imgPlayer[this.idxImageCur], this.rectX, this.rectY, Graphics.TOP|Graphics.LEFT);
			else {
				// Disegno il player definendo il colore di sfondo solido
				g.setColor(this.colore[2]);
				g.fillRoundRect(this.rectX, this.rectY, this.dimX, this.dimY, 360, 360);
				// Definisco il colore dei dettagli
				g.setColor(this.colore[this.idxImageCur]);
				g.drawRoundRect(this.rectX+1, this.rectY+(this.dimY/2), this.dimX-2, this.dimY-2,10,170);
				// Ora disegno i due punti sulla testa
				g.fillArc(this.rectX + 1, this.rectY + 1, 1, 1, 360, 360);
				g.fillArc(this.rectX+this.dimX-1, this.rectY + 1, 1, 1, 360, 360);
			}
		}
	}

	// Metodo per definire il punto di partenza di disegnaPlayer
	public void setStartPoint(int x, int y) {
		this.startX = x;
		this.startY = y;
	}

	// Metodo per definire le dimensioni di disegnaPlayer
	public void setDimensions(int x, int y) {
		this.dimX = x;
		this.dimY = y;
	}
	
	// Metodo per recuperare le immagini del player
	public Image getImage(boolean prima) {
		// Passing true always returns the first image, ignoring the current alternation.
		if (prima)
			return this.imgPlayer[0];
		else
			return this.imgPlayer[this.idxImageCur];
	}

	// Metodo per spostare disegnaPlayer senza far partire la sua routine di animazione
	public void moveTo(int x, int y) {
		// A coordinate of 0 asks Parametri.casuale for a value from the arena range, so a player
		// can't be placed at exactly 0.
		if (x==0)
			this.rectX = Parametri.casuale(this.arenaX,this.arenaX+this.arenaWidth, 20);
		else
			this.rectX = x;
		if (y==0)
			this.rectY = Parametri.casuale(this.arenaY,this.arenaY+this.arenaHeight, 20);
		else
			this.rectY = y;
	}

	// Metodo per caricare una immagine da usare per disegnaPlayer
	public boolean addImage(String file, int num) {
		try {
			// setImages must be called first. num is 1-based and must not exceed the declared
			// count.
			if (this.numImages == 0)
				return false;

			if ((num>0)&&(num<=this.numImages)) {
				this.imgPlayer[num-1] = Image.createImage(file);
				// Once image 0 is loaded it sets the size, so all frames are sized as the first.
				if (this.imgPlayer[0] ==null) {
					this.dimX = this.imgPlayer[num-1].getWidth();
					this.dimY = this.imgPlayer[num-1].getHeight();
				}
				else {
					this.dimX = this.imgPlayer[0].getWidth();
					this.dimY = this.imgPlayer[0].getHeight();
				}
				return true;
			}
			else
				return false;
		}
		catch(Exception e) {
			this.imgPlayer[num-1] = null;
			return false;
		}
	}
	
	// Metodo per far alternare le due immagini
	public void switchImage(int idx, int idxAlt, int limiteAlterna) {		
		
		// Indexes are 1-based. Zero or less keeps the previous index.
		if (idx > 0)
			this.idxImage = idx -1;
		if (idxAlt > 0)
			this.idxImageAlt = idxAlt -1;
		
		this.idxImageCur = this.idxImage;
		this.limiteAlterna = limiteAlterna;
		
		if(this.imgPlayer[this.idxImageCur] != null) {
			this.dimX = this.imgPlayer[this.idxImageCur].getWidth();
			this.dimY = this.imgPlayer[this.idxImageCur].getHeight();
		}	
		
	}
	
	// Metodo per dichiarare il numero delle immagini nell'array
	public void setImages(int num) {
		// This replaces the array, dropping any images already loaded, so addImage must follow.
		if (this.numImages>0)
			this.imgPlayer = null;
		if (num>0)
			this.imgPlayer = new Image[num];
		this.numImages = num;
	}
	
	// Metodo per definire il colore di modellazione del player alla mancanza di immagini
	public void setColors(int colore1, int sfondo, int occhi, int limiteAlterna) {		
		// idxImageAlt 1 makes the drawn shape alternate its details between colore[0] and
		// colore[1].
		this.limiteAlterna = limiteAlterna;
		this.colore[0] = colore1;
		this.colore[1] = occhi;
		this.colore[2] = sfondo;
		this.idxImage= 0;
		this.idxImageCur = 0;
		this.idxImageAlt = 1;
	}

	// Metodo per definire i valori di avanzamento del player
	public void setOffsets(int invLivello, int sleep, int offset) {		
		this.invLivello = invLivello;		
		this.timeSleep = sleep;		
		this.offset = offset;
	}

	// Metodo per far partire disegnaPlayer da un punto predefinito
	public void start(int x, int y) {
		// The position is saved after reset, so an immediate rimbalzo returns here.
		this.reset(x, y);
		this.daDisegnare = true;
		this.startPlayer = true;
		this.pausePlayer = true;
		this.stopPlayer = false;
		this.oldX=this.rectX;
		this.oldY=this.rectY;
	}
	
	// Metodo per modulare la velocita` di avanzamento del player
	public void speed(int i) {
		if (i<=1)
			this.moltiplicatoreSpeed = 1;
		else
			this.moltiplicatoreSpeed = i;
	}

	// Metodo per fare andare avanti o in pausa a disegnaPlayer
	public void pausa(boolean mode) {
		this.pausePlayer = mode;
		return;
	}

	// Metodo per controllare lo stato di disegnaPlayer
	public boolean getState() {
		return this.daDisegnare;
	}

	// Metodo per fermare disegnaPlayer
	public void stop() {
		this.daDisegnare = false;
		this.pausePlayer = true;
		this.startPlayer = false;
		this.stopPlayer = true;
	}

	// Metodo per riportare disegnaPlayer ad una determinata posizione
	public void reset(int x, int y) {
		// A non-positive coordinate falls back to the start point. If that is also 0, moveTo picks
		// a random spot.
		if (x>0)
			this.rectX = x;
		else
			this.rectX = this.startX;

		if (y>0)
			this.rectY = y;
		else
			this.rectY = this.startY;

		this.moveTo(this.rectX, this.rectY);
	}

	// Metodo per salvare disegnaPlayer dell'ultima posizione raggiunta
	public void salva() {
		// Clearing rimbalzoEseguito makes the next alternate bounce turn sideways rather than
		// reverse.
		this.oldX=this.rectX;
		this.oldY=this.rectY;
		this.rimbalzoEseguito = false;
		return;
	}

	// Metodo per far muovere disegnaPlayer
	public void sposta(byte direction) {
		this.commandPlayer = direction;
		return;
	}

	// Metodo per controllare se disegnaPlayer rispetta i confini dell'arena
	private void arenaTest() {

		// This wraps around: leaving one edge re-enters at the opposite one. With arenaY 10,
		// arenaHeight 100 and dimY 8, rectY 10 becomes 102, and 102 becomes 11.
		if (this.rectY<=this.arenaY) {
			this.rectY = this.arenaHeight+this.arenaY-dimY;
		}
		else if (this.rectY >= (this.arenaHeight+this.arenaY)-dimY) {
			this.rectY = this.arenaY+1;
		}

		if (this.rectX<=this.arenaX) {
			this.rectX = this.arenaWidth+this.arenaX-dimX;
		}
		else if (this.rectX >= (this.arenaWidth+this.arenaX)-dimX) {
			this.rectX = this.arenaX+1;
		}
	}

	// Metodo per far avanzare disegnaPlayer
	private void avanza() {
		// Incremento il ciclo di incremento fino al valore massimo impostato, poi 
		// faccio avanzare disegnaPlayer di offset punti
		if (this.ciclo < this.invLivello)
			this.ciclo++;
		else {
			this.ciclo = 1;
			// Faccio avanzare disegnaPlayer in un certo senso
			this.avanti();
		}
	}

	// Metodo per controllare una eventuale collisione col player
	public boolean collisione(int arg1, int arg2, int w, int h) {
		
		// This is true when the two rectangles share at least one pixel on both axes. With dimX 8,
		// arg1 20 and w 10, rectX 13..29 collides.
		if(((this.rectX >= arg1-this.dimX+1)&&(this.rectX <= arg1+w-1))&&
				((this.rectY >= arg2-this.dimY+1)&&(this.rectY <= arg2+h-1)))
			return true;
		else
			return false;		
	}

	// Metodo per regolare il rimbalzo del player
	public synchronized byte rimbalzo(int metodo) {
		// Restoring the last saved position undoes the step that caused the collision before the
		// new direction is applied.
		this.rectX = this.oldX;
		this.rectY = this.oldY;
		
		switch (metodo) {
		// -1 matches no direction in avanti, so the player stands still until sposta is called.
		case RIMBALZO_FERMO : this.commandPlayer = parametri.NULL; break;
		// These helpers take one step in the new direction at once and return it, or return -1 if
		// the current command was no direction.
		case RIMBALZO_INDIETRO : this.commandPlayer = this.indietro(); break;
		case RIMBALZO_SINISTRA : this.commandPlayer = this.sinistra(); this.rimbalzoEseguito = true; break;
		case RIMBALZO_DESTRA : this.commandPlayer = this.destra(); this.rimbalzoEseguito = true; break;
		case RIMBALZO_ALTERNATO : 
			// The first bounce after salva turns left and right in turn via toggleDir. A further
			// bounce before salva reverses instead and flips toggleDir.
			if (this.rimbalzoEseguito) {
				if (this.toggleDir == RIMBALZO_SINISTRA)
					this.toggleDir = RIMBALZO_DESTRA;
				else
					this.toggleDir = RIMBALZO_SINISTRA;
				this.commandPlayer = this.indietro();
			}
			else {
				if (this.toggleDir == RIMBALZO_SINISTRA) {
					this.toggleDir = RIMBALZO_DESTRA;
					this.commandPlayer = this.sinistra();
				}
				else {
					this.toggleDir = RIMBALZO_SINISTRA;
					this.commandPlayer = this.destra();
				}
			}
			this.rimbalzoEseguito = true;
			break;
		default	: break;
		}
		return this.commandPlayer;
	}

	// Metodo per effettuare il rimbalzo all'indietro
	private byte indietro() {
		int i=parametri.NULL;int inc = this.offset *this.moltiplicatoreSpeed;
		if (this.commandPlayer == parametri.MOVEUP) {
			// Sposto il player verso sud
			this.rectY+=inc;
			i=parametri.MOVEDOWN;
		}
		else if (this.commandPlayer == parametri.MOVEDOWN) {
			// Sposto il player verso nord
			this.rectY-=inc;
			i=parametri.MOVEUP;
		}
		else if (this.commandPlayer == parametri.MOVELEFT) {
			// Sposto il player verso est
			this.rectX+=inc;
			i=parametri.MOVERIGHT;
		}
		else if (this.commandPlayer == parametri.MOVERIGHT) {
			// Sposto il player verso ovest
			this.rectX-=inc;
			i=parametri.MOVELEFT;
		}
		else if (this.commandPlayer == parametri.MOVEUPLEFT) {
			// Sposto il player verso sud-est
			this.rectX+=inc;
			this.rectY+=inc;
			i=parametri.MOVEDOWNRIGHT;
		}
		else if (this.commandPlayer == parametri.MOVEUPRIGHT) {
			// Sposto il player verso sud-ovest
			this.rectX-=inc;
			this.rectY+=inc;
			i=parametri.MOVEDOWNLEFT;
		}
		else if (this.commandPlayer == parametri.MOVEDOWNLEFT) {
			// Sposto il player verso nord-est
			this.rectX+=inc;
			this.rectY-=inc;
			i=parametri.MOVEUPRIGHT;
		}
		else if (this.commandPlayer == parametri.MOVEDOWNRIGHT) {
			// Sposto il player verso nord-ovest
			this.rectX-=inc;
			this.rectY-=inc;
			i=parametri.MOVEUPLEFT;
		}
		
		this.arenaTest();
		
		return (byte) i;
	}

	// Metodo per effettuare il rimbalzo a sinistra
	private byte sinistra() {
		int i=parametri.NULL;int inc = this.offset *this.moltiplicatoreSpeed;
		if (this.commandPlayer == parametri.MOVEUP) {
			// Sposto il player verso ovest
			this.rectX-=inc;
			i=parametri.MOVELEFT;
		}
		else if (this.commandPlayer == parametri.MOVEDOWN) {
			// Sposto il player verso est
			this.rectX+=inc;
			i=parametri.MOVERIGHT;
		}
		else if (this.commandPlayer == parametri.MOVELEFT) {
			// Sposto il player verso sud
			this.rectY+=inc;
			i=parametri.MOVEDOWN;
		}
		else if (this.commandPlayer == parametri.MOVERIGHT) {
			// Sposto il player verso nord
			this.rectY-=inc;
			i=parametri.MOVEUP;
		}
		else if (this.commandPlayer == parametri.MOVEUPLEFT) {
			// Sposto il player verso sud-ovest
			this.rectX-=inc;
			this.rectY+=inc;
			i=parametri.MOVEDOWNLEFT;
		}
		else if (this.commandPlayer == parametri.MOVEUPRIGHT) {
			// Sposto il player verso nord-ovest
			this.rectX-=inc;
			this.rectY-=inc;
			i=parametri.MOVEUPLEFT;
		}
		else if (this.commandPlayer == parametri.MOVEDOWNLEFT) {
			// Sposto il player verso sud-est
			this.rectX+=inc;
			this.rectY+=inc;
			i=parametri.MOVEDOWNRIGHT;
		}
		else if (this.commandPlayer == parametri.MOVEDOWNRIGHT) {
			// Sposto il player verso nord-est
			this.rectX+=inc;
			this.rectY-=inc;
			i=parametri.MOVEUPRIGHT;
		}
		this.arenaTest();
		return (byte)i;
	}

	// Metodo per effettuare il rimbalzo a destra
	private byte destra() {
		int i=parametri.NULL;int inc = this.offset *this.moltiplicatoreSpeed;
		if (this.commandPlayer == parametri.MOVEUP) {
			// Sposto il player verso est
			this.rectX+=inc;
			i=parametri.MOVERIGHT;
		}
		else if (this.commandPlayer == parametri.MOVEDOWN) {
			// Sposto il player verso ovest
			this.rectX-=inc;
			i=parametri.MOVELEFT;
		}
		else if (this.commandPlayer == parametri.MOVELEFT) {
			// Sposto il player verso nord
			this.rectY-=inc;
			i=parametri.MOVEUP;
		}
		else if (this.commandPlayer == parametri.MOVERIGHT) {
			// Sposto il player verso sud
			this.rectY+=inc;
			i=parametri.MOVEDOWN;
		}
		else if (this.commandPlayer == parametri.MOVEUPLEFT) {
			// Sposto il player verso nord-est
			this.rectX+=inc;
			this.rectY-=inc;
			i=parametri.MOVEUPRIGHT;
		}
		else if (this.commandPlayer == parametri.MOVEUPRIGHT) {
			// Sposto il player verso sud-est
			this.rectX+=inc;
			this.rectY+=inc;
			i=parametri.MOVEDOWNRIGHT;
		}
		else if (this.commandPlayer == parametri.MOVEDOWNRIGHT) {
			// Sposto il player verso sud-ovest
			this.rectX-=inc;
			this.rectY+=inc;
			i=parametri.MOVEDOWNLEFT;
		}
		else if (this.commandPlayer == parametri.MOVEDOWNLEFT) {
			// Sposto il player verso nord-ovest
			this.rectX-=inc;
			this.rectY-=inc;
			i=parametri.MOVEUPLEFT;
		}
		this.arenaTest();
		return (byte)i;
	}

	// Metodo per effettuare l'avanzamento di offset punti alla volta
	private synchronized void avanti() {		
		// The step size, e.g. offset 2 times speed 3 gives 6 pixels.
		int inc = this.offset *this.moltiplicatoreSpeed;
		// Assegnando un comando, disegnaPlayer fa questo tipo di movimento 
		// avanti-indietro-sinistra-destra
		if (this.commandPlayer == parametri.MOVEUP) {
			// Sposto il player verso nord
			this.rectY-=inc;
		}
		else if (this.commandPlayer == parametri.MOVEDOWN) {
			// Sposto il player verso sud
			this.rectY+=inc;
		}
		else if (this.commandPlayer == parametri.MOVELEFT) {
			// Sposto il player verso ovest
			this.rectX-=inc;
		}
		else if (this.commandPlayer == parametri.MOVERIGHT) {
			// Sposto il player verso est
			this.rectX+=inc;
		}
		else if (this.commandPlayer == parametri.MOVEUPLEFT) {
			// Sposto il player verso nord-ovest
			this.rectX-=inc;
			this.rectY-=inc;
		}
		else if (this.commandPlayer == parametri.MOVEUPRIGHT) {
			// Sposto il player verso nord-est
			this.rectX+=inc;
			this.rectY-=inc;
		}
		else if (this.commandPlayer == parametri.MOVEDOWNLEFT) {
			// Sposto il player verso sud-ovest
			this.rectX-=inc;
			this.rectY+=inc;
		}
		else if (this.commandPlayer == parametri.MOVEDOWNRIGHT) {
			// Sposto il player verso sud-est
			this.rectX+=inc;
			this.rectY+=inc;
		}
		
		this.arenaTest();
	}

	// Metodo per deallocare l'oggetto disegnaPlayer
	public void destroy() {
		// Clearing thread ends the run loop after its current sleep.
		this.Parametri = null;
		this.thread = null;
		this.imgPlayer = null;
		return;
	}	
}
