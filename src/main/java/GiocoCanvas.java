/*
 * Runs a small J2ME arcade game on a Canvas: the constructor starts a thread whose run() loop
 * ticks about every 20 ms, calling gioco() for one step of game logic and then repainting while
 * the canvas is visible. All game state lives in this object's fields and is shared by the tick
 * thread and the key handlers: keyPressed only records a command, which gioco() consumes on the
 * next tick, while verifica_collisione(), addPunteggio() and the timer methods update lives, score
 * and sprites. Setup runs newGame() or continueGame(), then impostaGioco(), which calls
 * caricaRisorse() and then impostaLivello(); the caricamento and giocoCaricato flags keep both the
 * tick and paint out of game code until setup ends. A pause request in MiaMIDlet.pausa is picked
 * up by the tick, which calls pauseGame, and paint shows a status panel until resumeGame() runs.
 * The level after NUMERO_LIVELLI adds a monster, a bomb and a player shot.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GiocoCanvas extends Canvas implements Runnable {
	

	parametri Parametri=null; //per le routine di utilità legate alle random
						  
	
	/**
	 * The run loop keeps ticking while this reference is non-null; destroy() clears it, so the
	 * loop ends after its current pass.
	 */
	Thread thread=null; 
	
	/**
	 * cibo and bonus are only started, stopped and checked for overlap; the disegnaPlayer sprites
	 * below also take movement commands through sposta and are paused with pausa.
	 */
	disegnaOstacolo cibo=null;		
	disegnaOstacolo bonus=null;		
	disegnaPlayer   bonusTele=null;		
	disegnaPlayer   bomba=null;		
	disegnaPlayer   bonusPlayer=null;						  
	disegnaPlayer   player=null;
	
	/**
	 * mostro and colpo, together with bomba, are painted and collision-checked only when the level
	 * equals NUMERO_LIVELLI+1.
	 */
	disegnaPlayer mostro=null;
	disegnaPlayer colpo=null; 
	
	/**
	 * Both arrays are allocated at their maximum size in caricaRisorse. Only the first numeroGocce
	 * drops and numeroOstacoli obstacles are painted and checked, so each level must keep those
	 * counts within MAX_PIOGGIA and MAX_OSTACOLI.
	 */
	disegnaPioggia[] arrayPioggia=null;						  
	disegnaOstacolo[] arrayOstacoli=null;	
	 
	/**
	 * Shared with the MIDlet: arena geometry, current level, difficulty, the pause request flag,
	 * and the save and record fields are all read and written through this reference.
	 */
	public m1gen_sgE01		 MiaMIDlet;
//-------------------------------------------------------------------------------------
//dati 
	
	private byte  commandPlayer=parametri.MOVEDOWN;	
	/**
	 * Holds the command that was active before the latest key press, so gioco() can go back to the
	 * previous direction after a one-shot action such as speed, teleport or shot.
	 */
	private byte  oldCommand=commandPlayer;
 
	/**
	 * When set, the next paint clears the whole screen and redraws the arena frame; paint clears
	 * the flag, and game setup and resumeGame set it again.
	 */
	private boolean    pulisciArena=true;
	/**
	 * True while the spawn animation runs: rain drops touching the player are erased without
	 * killing it, and the end of the spawn animation in animazione clears the flag.
	 */
	private boolean    playerBorn=true;
 
	/**
	 * The score bar below the arena is redrawn only on frames where this is set, and paint clears
	 * it afterwards, so every change to lives, food, points or charges must set it.
	 */
	private boolean    aggiornaScore=true;

	/**
	 * canvasVisibile follows showNotify and hideNotify and gates both painting and repaint
	 * requests. giocoCaricato and caricamento together mark a fully built game: gioco() runs only
	 * when giocoCaricato is true and caricamento is false.
	 */
	private boolean    canvasVisibile	   = false;
	private boolean    giocoCaricato  	   = false;
	private boolean    caricamento	       = true; 
	/**
	 * cambioLivello keeps the level-title panel on screen while paused. pausa is this canvas's own
	 * pause state, separate from MiaMIDlet.pausa, which requests it.
	 */
	private boolean    cambioLivello	   = false;
	private boolean    pausa               = false;
	
	/**
	 * Set when the last normal level is completed for the first time; it makes saveRecord persist
	 * even without a new high score.
	 */
	private boolean    livelloSegretoSbloccato=false;
	
	/**
	 * When set, disegna_ostacoli toggles every obstacle between its primary and alternate
	 * rectangle on a timer.
	 */
	private boolean    ostacoliAlternati   =false;
	/**
	 * collisioneConCibo and mostroColpito are raised by verifica_collisione and consumed by
	 * addPunteggio later in the same tick. collisioneConOstacolo is consumed by disegna_player on
	 * the next tick.
	 */
	private boolean    collisioneConCibo   =false;
	private boolean    collisioneConOstacolo=false;
	private boolean    mostroColpito       =false;
	
	/**
	 * True after a speed charge is used, until food is eaten or the player dies; teleport reads it
	 * to choose the player's image set.
	 */
	private boolean    speedAttiva         =false;

	/**
	 * gameOver, playerDead and gameWon choose the message and the panel that paint shows.
	 * playerIndistruttibile makes verifica_collisione skip rain and obstacles; eating food, firing
	 * a shot, dying or winning clears it.
	 */
	private boolean    gameOver            =false;
    private boolean    playerDead          =false;
	private boolean    gameWon             =false;
	private boolean    playerIndistruttibile=false;
 
	/**
	 * Each animation flag marks which sprite animazione(false) must restore when contAnimazione
	 * runs out. valoriAumentati stops disegna_segreto from raising difficulty more than once at
	 * the same damage value.
	 */
	private boolean    animMostro          =false;
	private boolean    animPlayer          =false; 
	private boolean    animBomba           =false;
	private boolean    valoriAumentati     =false;
	
	private int        timeSpeed;
	
	/**
	 * Player charges: speed boosts and teleports are spent by key presses and refilled by bonuses,
	 * and speed charges are also earned from points.
	 */
	private int        numeroSpeed;
	private int        numeroTeleport;
	/**
	 * attesa fields count ticks until a sprite appears; timeout fields count ticks until a visible
	 * one expires.
	 */
	private int        attesaBonus;
	private int        timeoutBonus;
	
	private int        attesaBonusTele;

	/**
	 * attesaBomba counts down to the next bomb, velBomba is the bomb's second setOffsets argument,
	 * and contImgMostro picks the monster image; all three are used only on the secret level.
	 */
	private int        attesaBomba;
	private int        velBomba; 
	private int        contImgMostro;
	
	/**
	 * contPuntiLivello counts food eaten on this level toward the threshold in addPunteggio.
	 * timeoutDemo, when positive, counts down to the end of the demo. attesaOstacolo is the tick
	 * counter compared with timeoutOstacolo.
	 */
	private int contPuntiLivello=0;
	private int timeoutDemo=0;
	private int attesaOstacolo=0;
	private int timeoutOstacolo=0;
	/**
	 * Ticks since the last secret-level background change; gesSfondo swaps the image once it
	 * reaches 300.
	 */
	private int timeoutSfondo; 
	
	private int attesaBonusPlayer; 
	private int timeoutBonusPlayer=0;
	
	/**
	 * Spawn point set in impostaGioco and reused for respawns and level changes.
	 */
	private int playerStartX;
	private int playerStartY;
	
	/**
	 * Index of the current secret background image, from 1 up to NUMERO_IMG_SEGRETE.
	 */
	private int contSfondo; 
	
	/**
	 * Monster hit points left and its starting total. The difference is the damage dealt, which
	 * sets the difficulty steps and the monster image.
	 */
	private int contVitaMostro;
	private int totVitaMostro;
	/**
	 * Ticks left in the current animation; gioco() calls animazione(false) while this is positive.
	 */
	private int contAnimazione=0;
	

	/**
	 * maxAttesaBomba is the wait that resetBomba reloads; velMostro is the monster's second
	 * setOffsets argument, and aumentaValori lowers it.
	 */
	private int maxAttesaBomba;
	private int velMostro;
	
	/**
	 * punti is the score. contPuntiPlayer and contPuntiSpeed gather the same gains until they
	 * reach PUNTI_PLAYER or PUNTI_SPEED, which awards a life or a speed charge.
	 */
	private int punti;
	private int contPuntiPlayer;	
	private int contPuntiSpeed;
	private int numeroGocce;
	private int numeroOstacoli;
	
	/**
	 * food counts items eaten and also pays for shots, foodLost counts items that expired, and
	 * timeoutCibo is the ticks left before the current item expires.
	 */
	private int food;
	private int foodLost;
	private int timeoutCibo;
	private int numeroPlayer;
 
	
	/**
	 * Images are loaded in caricaRisorse, impostaLivello or gesSfondo; each stays null when its
	 * resource cannot be loaded, and every draw checks for null first.
	 */
	private Image  imgVittoria   =null;
	private Image  imgSfondoCur  =null;
	private Image  imgSfondo     =null;
	private Image  imgSegreto    =null;
	private Image  imgGameOver   =null;
	
	/**
	 * Level subtitle set in impostaLivello; paint draws it on the level and death panels.
	 */
	private String strTitoloLivello=null;
	 
	/**
	 * Set at the end of caricaRisorse; until then the run loop only sleeps.
	 */
	public boolean risorseCaricate=false;
	
	/**
	 * Arena fill colour and grid settings; impostaLivello resets them and then overrides them per
	 * level. A negative line colour means no lines in that direction.
	 */
	private int arenaColour=16777164;
	private int xLineColour=-1;
	private int yLineColour=-1;	

	private int xLineStep=10;
	private int yLineStep=10;	
//-------------------------------------------------------------------------------------
//procedure
	public GiocoCanvas(m1gen_sgE01 midlet) {
	
	 	// The tick thread starts at once, but run() only sleeps until risorseCaricate is set.
	 	MiaMIDlet=midlet;
	 	
	 	Parametri = new parametri();
	 	
 		thread = new Thread(this);  
 	 		
  		thread.start();
	 
	}  	
	
//-------------------------------------------------------------------------------------
//disegna..	
	protected void paint(Graphics g) {
		
	// Nothing is drawn while the canvas is hidden.
	if (canvasVisibile)	{	
		
	    int i;  

		// The full-screen clear and the one-pixel frame around the arena are drawn only on frames
		// that ask for them; later frames redraw just the arena and, when flagged, the score bar.
		if (pulisciArena) { 
				  
		 	g.setColor(parametri.SFONDO_COLOUR); 
		 	g.fillRect(0,0,getWidth(),getHeight());   
 		 	
 		 	g.setColor(parametri.LINE_COLOUR); 
		 	g.drawRect((MiaMIDlet.arenaX)-1,(MiaMIDlet.arenaY)-1,(MiaMIDlet.arenaWidth+1),(MiaMIDlet.arenaHeight+1));
		 	
		 	 
		 	// The banner is drawn only when more than 40 pixels remain below the arena: with the
		 	// 150-pixel cap and arenaY 3, a 208-pixel-high screen leaves 55.
		 	if ((getHeight()-(MiaMIDlet.arenaY+MiaMIDlet.arenaHeight))>40) {
		 		 
		 		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_ITALIC,Font.SIZE_MEDIUM));
	 	 		g.setColor(255, 0, 0);
		 		g.drawString("SCEMOGAME 2003 :-D",getWidth()/2,getHeight()-5,Graphics.HCENTER|Graphics.BOTTOM); 
		 		 
		 	 }
	 	 				  
		 	if (pulisciArena==true) pulisciArena=false;   
	 	 
			} 
	     
	// colore area di gioco
		g.setColor(arenaColour); 		
		// The arena background is repainted on every frame, which erases the previous frame's
		// sprites before they are drawn again.
		g.fillRect(MiaMIDlet.arenaX,MiaMIDlet.arenaY, MiaMIDlet.arenaWidth, MiaMIDlet.arenaHeight);
		
	// linee orrizzontali
		if (xLineColour>=0) {
			g.setColor(xLineColour);	 	
				// Horizontal lines start one step below the arena top, stop 2 pixels before its
				// bottom, and are inset one pixel from each side. With arenaY 3, height 150 and
				// step 30, as on level 4, they fall at 33, 63, 93 and 123.
				for(i=(MiaMIDlet.arenaY+xLineStep);i<(MiaMIDlet.arenaY+MiaMIDlet.arenaHeight-2);i=i+xLineStep) {
					 
					g.drawLine(MiaMIDlet.arenaX+1,i,MiaMIDlet.arenaX+MiaMIDlet.arenaWidth-2,i);
					 
				}
		}
	 
		if (yLineColour>=0) {
			g.setColor(yLineColour);	 	
				// Vertical lines follow the same rule along x with yLineStep.
				for(i=(MiaMIDlet.arenaX+yLineStep);i<(MiaMIDlet.arenaX+MiaMIDlet.arenaWidth-2);i=i+yLineStep) {
					 
					g.drawLine(i,MiaMIDlet.arenaY+1,i,MiaMIDlet.arenaY+MiaMIDlet.arenaHeight-2);
					 
				}
		}
			
		
		// The level background is centred in the arena and drawn over the grid.
		if (imgSfondoCur!=null) 
			g.drawImage(imgSfondoCur,(MiaMIDlet.arenaWidth/2)+MiaMIDlet.arenaX,(MiaMIDlet.arenaHeight/2)+MiaMIDlet.arenaY,Graphics.VCENTER|Graphics.HCENTER);
		 
		 
		// Six 2x2 squares in two staggered rows at the arena's bottom-left corner: the upper row
		// at x offsets 6, 10 and 14, the lower row at 4, 8 and 12.
		g.setColor(0x000000);
		g.fillRect((MiaMIDlet.arenaX+4)+2,(MiaMIDlet.arenaY+MiaMIDlet.arenaHeight)-2-1,2,2);
		g.fillRect((MiaMIDlet.arenaX+4)+6,(MiaMIDlet.arenaY+MiaMIDlet.arenaHeight)-2-1,2,2);
		g.fillRect((MiaMIDlet.arenaX+4)+10,(MiaMIDlet.arenaY+MiaMIDlet.arenaHeight)-2-1,2,2);
		g.fillRect((MiaMIDlet.arenaX+4),(MiaMIDlet.arenaY+MiaMIDlet.arenaHeight)-2+1,2,2);
		g.fillRect((MiaMIDlet.arenaX+4)+4,(MiaMIDlet.arenaY+MiaMIDlet.arenaHeight)-2+1,2,2);
		g.fillRect((MiaMIDlet.arenaX+4)+8,(MiaMIDlet.arenaY+MiaMIDlet.arenaHeight)-2+1,2,2);
		 
		
		
	// -------------------------------
	if ((caricamento==false) && giocoCaricato) {
		
			
		// While the game runs, later draws cover earlier ones: obstacles first, then player, food,
		// secret-level sprites, bonuses, rain and finally the status text.
		if (pausa==false) {
		 
	        
			for (i=0;i<numeroOstacoli;i++)  { 
				arrayOstacoli[i].paint(g);
			} 
 
			player.paint(g);
			 
			cibo.paint(g);
		    
			// livello segreto
			if (MiaMIDlet.livello==(parametri.NUMERO_LIVELLI+1)) {
					
				   	// The bomb and the shot are painted only while active; the monster is always
				   	// painted on this level.
				   	if (bomba.getState()) bomba.paint(g);
				 	if ((colpo.getState())) colpo.paint(g); 
				 	
				 	mostro.paint(g);  
			    }
			
		    bonus.paint(g);
			 
			bonusTele.paint(g);
			
	        bonusPlayer.paint(g);
	    
			
			for (i=0;i<numeroGocce;i++)  { 
				arrayPioggia[i].paint(g);
			} 
			  
				
			// During a death or win animation a short message is drawn over the running game; once
			// the animation ends and the game pauses, the branch below shows the full panel.
			if (playerDead || gameOver){
				g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
				g.setColor(parametri.TITOLO_COLOUR);
				g.drawString("AHIOOO",getWidth()/2,MiaMIDlet.arenaY+1,Graphics.HCENTER|Graphics.TOP);
				
			} else if (gameWon) {
				g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_LARGE));
				g.setColor(parametri.TITOLO_COLOUR);
			    g.drawString("YOU WIN !!!",getWidth()/2,MiaMIDlet.arenaY+1,Graphics.HCENTER|Graphics.TOP);
			    
			}	
						
		} else {	
			
			// When paused, the arena is covered by a solid panel, and the first state that matches
			// chooses its contents: win, game over, death with remaining lives, level change or
			// demo, and otherwise a plain pause label.
			g.setColor(16711680); 
			g.fillRect(MiaMIDlet.arenaX, MiaMIDlet.arenaY, MiaMIDlet.arenaWidth,MiaMIDlet.arenaHeight);
		    
			if (gameWon){
				if (imgVittoria!=null) 
					g.drawImage(imgVittoria,(MiaMIDlet.arenaWidth/2)+MiaMIDlet.arenaX,(MiaMIDlet.arenaHeight/2)+MiaMIDlet.arenaY,Graphics.VCENTER|Graphics.HCENTER);
								
				g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
				g.setColor(parametri.TITOLO_COLOUR);
			    g.drawString("The End",getWidth()/2,MiaMIDlet.arenaY+1,Graphics.HCENTER|Graphics.TOP);
				  
		    } else 	if (gameOver) {
 				if (imgGameOver!=null) 
					g.drawImage(imgGameOver,(MiaMIDlet.arenaWidth/2)+MiaMIDlet.arenaX,(MiaMIDlet.arenaHeight/2)+MiaMIDlet.arenaY,Graphics.VCENTER|Graphics.HCENTER);
			    		 
				g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_LARGE));
				g.setColor(parametri.TITOLO_COLOUR);
			    g.drawString("GAMEOVER :(",getWidth()/2,MiaMIDlet.arenaY+1,Graphics.HCENTER|Graphics.TOP); 
			    	
			} else if (playerDead) { 
				if (MiaMIDlet.livello>parametri.NUMERO_LIVELLI) {
					if (imgSegreto!=null) 
						g.drawImage(imgSegreto,(MiaMIDlet.arenaWidth/2)+MiaMIDlet.arenaX,(MiaMIDlet.arenaHeight/2)+MiaMIDlet.arenaY,Graphics.VCENTER|Graphics.HCENTER);
				}
			
				g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
				g.setColor(parametri.TITOLO_COLOUR);
			    g.drawString("VITE: "+numeroPlayer,getWidth()/2,MiaMIDlet.arenaY+1,Graphics.HCENTER|Graphics.TOP);
				  
			    g.drawString(strTitoloLivello,getWidth()/2,MiaMIDlet.arenaY+15,Graphics.HCENTER|Graphics.TOP);
				 
			} else if ((cambioLivello) || (timeoutDemo>0)) { 	 
				
				g.setColor(parametri.TITOLO_COLOUR);
				
				// versione demo: oltre il livello 4 si gioca solo il livello segreto
				if ((MiaMIDlet.livello>4) && (4>0)) {
					
					Font fontTmp=Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_MEDIUM);
					g.setFont(fontTmp);
				
					g.drawString("SECRET LEVEL",getWidth()/2,MiaMIDlet.arenaY+1,Graphics.HCENTER|Graphics.TOP);
					g.drawString("(DEMO MODE)",getWidth()/2,MiaMIDlet.arenaY+fontTmp.getHeight()+2,Graphics.HCENTER|Graphics.TOP);
					 	
					g.setColor(0xffffff); 
					Font fontTmp2=Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL);
					g.setFont(fontTmp2);
				
					// timeoutDemo stays at 1 once gesDemo has finished counting down, which
					// switches this text to the end message.
					if (timeoutDemo==1) {
						g.drawString("DEMO End.",getWidth()/2,MiaMIDlet.arenaY+(40-2),Graphics.HCENTER|Graphics.TOP);
					} else {
						g.drawString("Kill the final Boss!",getWidth()/2,MiaMIDlet.arenaY+(40-2),Graphics.HCENTER|Graphics.TOP);
					}
					
					// Line heights come from the small font, so the two lines stack directly below
					// the previous one.
					g.drawString("Complete version with 8",getWidth()/2,MiaMIDlet.arenaY+(40-2)+fontTmp2.getHeight(),Graphics.HCENTER|Graphics.TOP);
					g.drawString("levels plus 1 secret lv!",getWidth()/2,MiaMIDlet.arenaY+(40-2)+(fontTmp2.getHeight()*2),Graphics.HCENTER|Graphics.TOP);
					  
				} else 	if (MiaMIDlet.livello>parametri.NUMERO_LIVELLI) {
									
						// With the secret image present, the title moves to the top in a small
						// font over it; otherwise a text-only heading is shown.
						if (imgSegreto!=null) {
						
							g.drawImage(imgSegreto,(MiaMIDlet.arenaWidth/2)+MiaMIDlet.arenaX,(MiaMIDlet.arenaHeight/2)+MiaMIDlet.arenaY,Graphics.VCENTER|Graphics.HCENTER);
							g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL));
							g.drawString(strTitoloLivello,getWidth()/2,MiaMIDlet.arenaY+1,Graphics.HCENTER|Graphics.TOP);
						
						} else {		
					    	
							g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
							g.drawString("SECRET LEVEL",getWidth()/2,MiaMIDlet.arenaY+1,Graphics.HCENTER|Graphics.TOP);
						 	   	
							g.setColor(parametri.TITOLO2_COLOUR); 
							g.drawString(strTitoloLivello,getWidth()/2,MiaMIDlet.arenaY+15,Graphics.HCENTER|Graphics.TOP);
							
						}
					 
				} else {
					
					if (imgSfondo!=null) 
							g.drawImage(imgSfondo,(MiaMIDlet.arenaWidth/2)+MiaMIDlet.arenaX,(MiaMIDlet.arenaHeight/2)+MiaMIDlet.arenaY,Graphics.VCENTER|Graphics.HCENTER);
				  
					g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
				 	g.drawString("LEVEL "+MiaMIDlet.livello,getWidth()/2,MiaMIDlet.arenaY+1,Graphics.HCENTER|Graphics.TOP);
				 	   			 		
			 		g.setColor(parametri.TITOLO2_COLOUR); 
			 		g.drawString(strTitoloLivello,getWidth()/2,MiaMIDlet.arenaY+15,Graphics.HCENTER|Graphics.TOP);
				 				 
				}
				 
				
			} else { 
				
				// The secret-level image takes priority over the generic background once the level
				// is past NUMERO_LIVELLI.
				if ((MiaMIDlet.livello>parametri.NUMERO_LIVELLI) && (imgSegreto!=null)) 
					g.drawImage(imgSegreto,(MiaMIDlet.arenaWidth/2)+MiaMIDlet.arenaX,(MiaMIDlet.arenaHeight/2)+MiaMIDlet.arenaY,Graphics.VCENTER|Graphics.HCENTER);
				else if (imgSfondo!=null) 
					g.drawImage(imgSfondo,(MiaMIDlet.arenaWidth/2)+MiaMIDlet.arenaX,(MiaMIDlet.arenaHeight/2)+MiaMIDlet.arenaY,Graphics.VCENTER|Graphics.HCENTER);
							
				g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_ITALIC,Font.SIZE_SMALL));
				g.setColor(parametri.TITOLO2_COLOUR);
				
				g.drawString("[Pause]",getWidth()/2,(getHeight()/2)-24,Graphics.HCENTER|Graphics.TOP);
				  
			}
			
		}
			
					
		// The score bar has two rows, each placed by its bottom edge; the first sits one font
		// height plus 3 pixels below the arena.
		if (aggiornaScore) { 
				 
			Font scoreFont=Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL);
			g.setFont(scoreFont);
			
			g.setColor(16751103);
			g.fillRect(0,MiaMIDlet.arenaY+MiaMIDlet.arenaHeight+2,getWidth(),24);
 	 		
			g.setColor(16711680);
				 	 
				 int newY=MiaMIDlet.arenaY+MiaMIDlet.arenaHeight+3+scoreFont.getHeight();
				 
				 // On the secret level the bar shows the food count and the monster's remaining
				 // life; on normal levels it shows food eaten out of food spawned, and the food
				 // still needed for the next level.
				 if (MiaMIDlet.livello>parametri.NUMERO_LIVELLI) {
				 	 g.drawString(">"+food,2,newY,Graphics.LEFT|Graphics.BOTTOM); 
				 	 g.drawString("lv:"+MiaMIDlet.livello+" pts:"+punti,getWidth()-2,newY,Graphics.RIGHT|Graphics.BOTTOM);
				 	 
				 	 newY=newY+1+g.getFont().getHeight();
				 	 
				 	 g.drawString("P:"+numeroPlayer+" sp:"+numeroSpeed+" tp:"+numeroTeleport,2,newY,Graphics.LEFT|Graphics.BOTTOM); 
			 	 	 g.drawString(" ["+contVitaMostro+"]",getWidth()-2,newY,Graphics.RIGHT|Graphics.BOTTOM);
			 	 
				 } else {
				 	 g.drawString(">"+food+"/"+(foodLost+food),2,newY,Graphics.LEFT|Graphics.BOTTOM); 
				 	 g.drawString("lv:"+MiaMIDlet.livello+" pts:"+punti,getWidth()-2,newY,Graphics.RIGHT|Graphics.BOTTOM);
				 	 
				 	 newY=newY+1+g.getFont().getHeight();
				 	 
				 	 g.drawString("P:"+numeroPlayer+" sp:"+numeroSpeed+" tp:"+numeroTeleport,2,newY,Graphics.LEFT|Graphics.BOTTOM); 
			 	 	 // Food still needed: the threshold used in addPunteggio minus
			 	 	 // contPuntiLivello.
			 	 	 g.drawString(" [" + ((MiaMIDlet.livello*parametri.PUNTI_CAMBIO_LIVELLO*MiaMIDlet.difficolta+parametri.PUNTI_CAMBIO_LIVELLO) - contPuntiLivello)+"]",getWidth()-2,newY,Graphics.RIGHT|Graphics.BOTTOM);
			 	 
				 }
				 
				 aggiornaScore=false;
			 } 
			 
		 
	} else {
		// Shown while the canvas is visible but the game is not yet built.
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
    	g.setColor(parametri.TITOLO_COLOUR);
    	g.drawString("LOADING",getWidth()/2, MiaMIDlet.arenaY+MiaMIDlet.arenaWidth-2,Graphics.HCENTER|Graphics.BOTTOM);
	
	}
	
 }
	}
//-------------------------------------------------------------------------------------
//tasti 
 
	protected void keyPressed(int keyCode) { 
	 
		// Key handling only records a command, and gioco() applies it on the next tick. Both game
		// actions and the numeric keypad are accepted, with 1, 3, 7 and 9 for diagonals and 0, *
		// and # for extra actions.
		int gameAction = getGameAction(keyCode); 
		
		 // The previous command is saved before it is overwritten, so one-shot actions can restore
		 // it.
		 oldCommand=commandPlayer;
		 	 
		if ((caricamento==false) && (giocoCaricato==true)) {
		 
			if ((gameAction==Canvas.FIRE) || (keyCode=='5')) commandPlayer = parametri.FIRE;
			else if ((gameAction==Canvas.LEFT) || (keyCode=='4')) commandPlayer = parametri.MOVELEFT;
			else if ((gameAction==Canvas.RIGHT) || (keyCode=='6')) commandPlayer = parametri.MOVERIGHT;
			else if ((gameAction==Canvas.UP) || (keyCode=='2')) commandPlayer = parametri.MOVEUP;
			else if ((gameAction==Canvas.DOWN) || (keyCode=='8')) commandPlayer = parametri.MOVEDOWN;
			else {
					switch (keyCode) {
						case '1': commandPlayer = parametri.MOVEUPLEFT; break;
						case '3': commandPlayer = parametri.MOVEUPRIGHT; break;
						case '7': commandPlayer = parametri.MOVEDOWNLEFT; break;
						case '9': commandPlayer = parametri.MOVEDOWNRIGHT; break;
						case '0': commandPlayer = parametri.ALTFIRE; break;
						case '*': commandPlayer = parametri.BOMB; break; 
						case '#': commandPlayer = parametri.ALTBOMB; break; 
					  		
					}
			}
				
		} else {
			 // Keys pressed while loading leave no command behind.
			 commandPlayer=parametri.NULL;
		}
		 
		// A key press while the MIDlet's pause flag is set and the game is built enters the paused
		// state at once, instead of waiting for the tick.
		if (MiaMIDlet.pausa) if ((giocoCaricato==true) && (caricamento==false)) pauseGame(true);  
	
	}
//-------------------------------------------------------------------------------------
//
protected void keyReleased(int keyCode) { 
	// Only on the secret level does releasing a key stop the player; on other levels the player
	// keeps moving in the last direction.
	if ((caricamento==false) && (giocoCaricato==true)) 
		if (MiaMIDlet.livello==(parametri.NUMERO_LIVELLI+1)) {
			player.sposta(parametri.NULL);
		 	  
		    commandPlayer=parametri.NULL;
		} 
		
}
  

//-------------------------------------------------------------------------------------
//
	protected void hideNotify() {
    	// Stops painting and repaint requests while the canvas is off screen.
    	canvasVisibile = false;
	 
	}
//-------------------------------------------------------------------------------------
//
	protected void showNotify() {
    	 
		canvasVisibile = true;
	 
 	}
 
//-------------------------------------------------------------------------------------
//esegue il ciclo di gioco
	
	public void run() { 
		 
		// Each pass sleeps 20 ms, so a tick lasts that long plus the time spent in gioco() and
		// painting.
		while (thread!=null) {
		  						
			try {
				 
				Thread.sleep(20);
	 			 
	 			if (risorseCaricate) {
	 				
	 				
		 			// While the MIDlet's pause request stands, pauseApp is called on every tick,
		 			// the game pauses once, and gioco() is skipped.
		 			if (MiaMIDlet.pausa) {
			       		MiaMIDlet.pauseApp();
			       		if ((giocoCaricato==true) && (pausa==false)) pauseGame(false);  
			       		
		       		} else {
													    
						if ((giocoCaricato==true) && (caricamento==false)) {
	 						//lancia il gioco 
	 						gioco();
	 					
	 				 
	 					}
	 				}
	 			   
	 					// serviceRepaints follows repaint so the frame is drawn before the next
	 					// sleep, and painting never overlaps the next game step.
	 					if  (canvasVisibile) {
	 						repaint();
	 						serviceRepaints();
	 					} 
	 			   
	 		       }
	 		}
 			catch (Exception e) { 
 				// Any exception in a tick is printed, and the loop goes on with the next tick.
 				System.out.println("\n\n Error running MIDlet!!!\n");
	 		} 
	 	}
	}
//-------------------------------------------------------------------------------------
//
	public void exitGame() {
	 
		// An unfinished game is saved for continueGame; a finished one is not.
		if (!gameOver) if (!gameWon) saveGame();
			
	 	// Records are checked on every exit.
	 	saveRecord();
	 	
		int i; 
		// Clearing these flags first makes the tick and paint skip the sprite code before the
		// references below are set to null.
		giocoCaricato = false; 
		canvasVisibile = false;
		
		// Every slot up to the maximum is released, not just the active count, because
		// caricaRisorse allocated them all.
		for (i=0;i<parametri.MAX_PIOGGIA;i++) {
	
			arrayPioggia[i].stop();
			arrayPioggia[i].destroy(); 
			arrayPioggia[i]=null;
			
		}
		arrayPioggia=null;
		
		for (i=0;i<parametri.MAX_OSTACOLI;i++) {
			arrayOstacoli[i].stop();	
			arrayOstacoli[i].destroy();
			arrayOstacoli[i]=null;
		}
		arrayOstacoli=null;
		
		cibo.stop();	
		cibo.destroy();
		cibo=null;
		
	
		bonus.stop();		
		bonus.destroy(); 
		bonus=null;		
 		
      
		player.stop();		
		player.destroy();
		player=null;
	     
		bonusTele.stop();		
		bonusTele.destroy();
		bonusTele=null;		
		
		
     
        bonusPlayer.stop();		
		bonusPlayer.destroy();
		bonusPlayer=null;
		
        
		mostro.stop();
		mostro.destroy();
		mostro=null;
		
		colpo.stop();
		colpo.destroy();
		colpo=null;
 
		bomba.stop();
		bomba.destroy();
		bomba=null;
		
	 	System.gc(); 
		
	 	// Control returns to the MIDlet's main menu after cleanup.
	 	MiaMIDlet.menuPrincipale();  
	}
//-------------------------------------------------------------------------------------
//	
	public boolean canResume() {
	
		// Resuming is allowed only for a game that is neither finished nor loading.
		if (!gameOver && !gameWon && !caricamento) return true; else return false;
	
	}
	
	
//-------------------------------------------------------------------------------------
//
	public void pauseGame(boolean attiva) {
	 
		// Takes effect only when not already paused.
		if (!pausa) {
			
			pausa=true;
			MiaMIDlet.pausa=true;
			
			
	 		 
			// Only the moving sprites are paused; food, the speed bonus and the obstacles get no
			// pause call here.
			player.pausa(true);
			bonusTele.pausa(true);
			bonusPlayer.pausa(true);
	 	
	 		int i;
			for (i=0;i<numeroGocce;i++)  { 
				if (arrayPioggia[i]!=null) arrayPioggia[i].pausa(true);
			}
					
			
			// Secret-level sprites exist on every level but are paused only where they are used.
			if (MiaMIDlet.livello==(parametri.NUMERO_LIVELLI+1)) { 
						
				mostro.pausa(true);
				colpo.pausa(true);
				bomba.pausa(true);
				 
			}
	 	
		}
		System.gc();
	}
//-------------------------------------------------------------------------------------
//
	public void resumeGame() {
	 
		// The stored command is cleared and applied, so no movement from before the pause carries
		// over.
		commandPlayer=parametri.NULL;
		player.sposta(commandPlayer);
		 
		// Clearing these flags dismisses the death and level panels that paint shows while paused.
		playerDead=false;
		cambioLivello=false; 

		player.pausa(false);
		bonusTele.pausa(false);
		bonusPlayer.pausa(false);
			 	
 		if (MiaMIDlet.livello==(parametri.NUMERO_LIVELLI+1)) {
						
			mostro.pausa(false);
			colpo.pausa(false);
			bomba.pausa(false);
				
	    }
		
 		 int i;	 
		for (i=0;i<numeroGocce;i++)  { 
			arrayPioggia[i].pausa(false);
		} 
 
		// A full redraw and a score refresh are requested because the pause panel covered the
		// arena.
		pulisciArena=true;
	 	
	 	MiaMIDlet.pausa=false;
	 	pausa=false;
	 	aggiornaScore=true;
	 	
	 	// After a death or a new level playerBorn is set, so resuming starts the 40-tick spawn
	 	// animation.
	 	if (playerBorn) animazione(true);
		System.gc();
	 
	}
//-------------------------------------------------------------------------------------
//sta in ascolto dei comandi
 
	public void gioco() { 
     	 
		// One-shot actions are handled only while the player is alive. Each one afterwards
		// restores the previous command, or clears it when that command was the same action, so
		// the action fires once per key press and movement then continues.
		if (!playerDead) {
		//	speed
			if (commandPlayer==parametri.FIRE) { 
				// Without a charge left, FIRE still reaches the restore below and has no other
				// effect.
				if (numeroSpeed>0) {
					   	numeroSpeed--; 
					   	player.speed(2);
		 			 	 
					   	speedAttiva=true;
					   	aggiornaScore=true;
					   	
					   	// The image set depends on whether a teleport has made the player
					   	// invulnerable.
					   	if (playerIndistruttibile) player.switchImage(3,4,1); else player.switchImage(1,3,2);
		  				
		  				
				}
				// As for fire below, with or without a charge left: a second [5] drops to -1.
				if (oldCommand!=parametri.FIRE) commandPlayer=oldCommand; else commandPlayer=parametri.NULL;
		  } else { 
		  //	teleport
		  			if (commandPlayer==parametri.ALTFIRE) {
		  				if (numeroTeleport>0) {
		  					numeroTeleport--;
		  					aggiornaScore=true;
			  				teleport();
			  				
			  				 
		  				} 
		  				// As for fire below, with or without a charge left: a second [0] drops to -1.
		  				if (oldCommand!=parametri.ALTFIRE) commandPlayer=oldCommand; else commandPlayer=parametri.NULL;
		  			} else { 
		//	colpo
		   	  			if ((commandPlayer==parametri.BOMB) && (MiaMIDlet.livello==(parametri.NUMERO_LIVELLI+1))) { 
		   	  				
		   	  				// BOMB fires a shot only on the secret level; on other levels this
		   	  				// branch is skipped.
		   	  				sparaColpo();
			  				 
			  				if (oldCommand!=parametri.BOMB)	commandPlayer=oldCommand; else commandPlayer=parametri.NULL; 
		   	  							  			  				 
		   	  			}  
		  			
	  			} 
	  		 
	  		}
	  
	  	}
	//	player  
		if (commandPlayer!=parametri.NULL) disegna_player();  
		  
	    // Order matters: collisions are checked after the move, scoring consumes the flags they
	    // raised, and the timers then spawn or expire items.
	    verifica_collisione(); 
	   
	    addPunteggio();
	     
		disegna_cibo();
		disegna_bonus();
	    
	    // Obstacle toggling runs only on levels that enable it.
	    if (ostacoliAlternati) disegna_ostacoli();
 	    if (MiaMIDlet.livello==(parametri.NUMERO_LIVELLI+1)) disegna_segreto();
 	  	 
	    gesSfondo();
	    
	    // The animation countdown advances once per tick while it is running.
	    if (contAnimazione>0) 
	    	animazione(false);
	    
	    // The demo countdown runs only after a demo level has set timeoutDemo.
	    if ((4>0) && (timeoutDemo>0)) gesDemo();   
	 
	}
//-------------------------------------------------------------------------------------
//
private void gesDemo() {

	// Counts down once per tick. On reaching 1 the count stops, the MIDlet is asked to pause on
	// every tick, and paint reads the value 1 as the end of the demo.
	if (timeoutDemo<=1) {
				
		MiaMIDlet.pauseGame(false);
				
	} else { 
	
		timeoutDemo--;
	}
		
 
}
 
//--------------------------------------------------------------------------------------
//	
 private void sparaColpo() {
	 
	 
	 // A shot costs one food item, and only one can be in flight at a time; firing also ends
	 // teleport invulnerability.
	 if ((food>0) && !colpo.getState()) {
	 	
	 	// The random image index is clamped to 1..NUMERO_IMG_CIBO, the slots filled for colpo in
	 	// caricaRisorse.
	 	int imgColpo=Parametri.casuale(1,parametri.NUMERO_IMG_CIBO,0);
	 	if (imgColpo>parametri.NUMERO_IMG_CIBO) imgColpo=parametri.NUMERO_IMG_CIBO;
	 	else if ((imgColpo<1)) imgColpo=1;
	 	
	 	colpo.switchImage(imgColpo,0,0);
	 	
	 	// The shot starts at the player's position and travels upward.
	 	colpo.start(player.rectX,player.rectY);
	 	colpo.pausa(false);
	 	colpo.sposta(parametri.MOVEUP); 
	 	playerIndistruttibile=false; 
	 	
	 	
	 	food--;
	 	aggiornaScore=true;
	 }
   
 }
 
//--------------------------------------------------------------------------------------
//	
 private void teleport() {
	 
	int i;
	boolean riprova=true;
	
   
	// The player is placed again with moveTo(0,0) until its rectangle overlaps no obstacle. The
	// inner loop stops at the first overlap, and the outer loop ends only once a placement clears
	// every obstacle.
	while (riprova==true) {
		
		 riprova=false;
		 
		 player.moveTo(0,0);
		 
		 for (i=0;i<numeroOstacoli;i++) { 
				if (player.collisione(arrayOstacoli[i].rectX,arrayOstacoli[i].rectY,arrayOstacoli[i].dimX,arrayOstacoli[i].dimY))  {
					riprova=true;
				 	i=numeroOstacoli;
				}
			}
				    
		 
		 // The position is saved and invulnerability granted on each attempt; only the last, clear
		 // placement remains.
		 player.salva();
			 
		 playerIndistruttibile=true;
		 
	     if (speedAttiva) player.switchImage(3,4,1); else player.switchImage(1,4,2);
		 
	 }
   
 }
//--------------------------------------------------------------------------------------
//	
 public void gesSfondo() {
  	
  	
  	 // Cycles the secret-level backgrounds: every 301 ticks the index moves on, stopping at
  	 // NUMERO_IMG_SEGRETE, and the matching image is loaded, so with 3 images the sequence shown
  	 // is 1, 2, 3, 3 and so on.
  	 if ((parametri.NUMERO_IMG_SEGRETE>0) && (MiaMIDlet.livello>parametri.NUMERO_LIVELLI) ) {
  	 	
  	 	if (timeoutSfondo>=300) {
  	 		
  	 		timeoutSfondo=0;
  	 		
  	 		if (contSfondo>=parametri.NUMERO_IMG_SEGRETE) contSfondo=parametri.NUMERO_IMG_SEGRETE; else contSfondo++;
 				
  	 		imgSfondoCur=null;
  	 	
	  	 	try {  
				imgSfondoCur=Image.createImage("/secret"+contSfondo+".png"); 
					
			} catch (Exception ex) { 
				// A failed load leaves no background image rather than the previous one.
				imgSfondoCur=null; 
			} 
  	 	
  	 	} else 	timeoutSfondo++;
  	 	
  	 } 
   
 }
 
//--------------------------------------------------------------------------------------
//	
	public void caricaRisorse() { 
		int i;
	
		// The game is marked as loading, so the tick and paint skip game code while everything
		// below is rebuilt.
		caricamento = true; 
		
		giocoCaricato = false; 
		
		
		// Arena geometry: a 10-pixel side margin and 30 pixels at the bottom, each size capped at
		// 150, then centred horizontally. On a 176x208 screen the width 166 is capped to 150, the
		// height 178 to 150, arenaX becomes (176-150)/2 = 13, arenaY stays 3, and arenaArea is
		// 22500.
		MiaMIDlet.arenaX=5;
		MiaMIDlet.arenaY=3;
		
		MiaMIDlet.arenaWidth=getWidth()-(MiaMIDlet.arenaX*2);
		if ((MiaMIDlet.arenaWidth)>150) MiaMIDlet.arenaWidth=150;
	
		MiaMIDlet.arenaHeight=getHeight()-30;
		if ((MiaMIDlet.arenaHeight)>150) MiaMIDlet.arenaHeight=150;
	
		MiaMIDlet.arenaX=(getWidth()-MiaMIDlet.arenaWidth)/2;
	
		MiaMIDlet.arenaArea = MiaMIDlet.arenaWidth * MiaMIDlet.arenaHeight;
	 
		strTitoloLivello=new String("Welcome");
		
		
	//array pioggia
		numeroGocce=0;  
		
	//array ostacoli 
		numeroOstacoli=parametri.MAX_OSTACOLI;
		
		// No drops are active until impostaLivello sets numeroGocce, while numeroOstacoli is set
		// to the maximum, so the whole obstacle array is allocated and filled.
		arrayPioggia= new disegnaPioggia[parametri.MAX_PIOGGIA];
		for (i=0;i<parametri.MAX_PIOGGIA;i++) {
			arrayPioggia[i]=new disegnaPioggia(MiaMIDlet.arenaWidth,MiaMIDlet.arenaHeight,MiaMIDlet.arenaX,MiaMIDlet.arenaY,i);
		}
		
		arrayOstacoli= new disegnaOstacolo[numeroOstacoli];
		for (i=0;i<numeroOstacoli;i++) 
			arrayOstacoli[i]=new disegnaOstacolo(MiaMIDlet.arenaWidth,MiaMIDlet.arenaHeight,MiaMIDlet.arenaX,MiaMIDlet.arenaY,i);
					
		
	// immagini di fine gioco e livello segreto
		try {
			// Each image load falls back to null on any failure, and paint checks for null, so a
			// missing resource only hides that picture.
			imgGameOver=Image.createImage("/morte.png");
			
		} catch (Exception ex) { 
			imgGameOver=null; 
		}
		
		try {

			imgVittoria=Image.createImage("/vittoria.png");
			
		} catch (Exception ex) { 
			imgVittoria=null; 
		}
		
		try {
			
			imgSegreto=Image.createImage("/segreto.png");
			
		} catch (Exception ex) {
			imgSegreto=null;
		}
		
	
	// ----------------------------------	
	//	player
		player=new disegnaPlayer(MiaMIDlet.arenaWidth,MiaMIDlet.arenaHeight,MiaMIDlet.arenaX,MiaMIDlet.arenaY);
		 	 
				
		// Food and the speed bonus use the obstacle sprite type; every other moving item uses the
		// player sprite type, and all are sized to the arena.
		cibo=new disegnaOstacolo(MiaMIDlet.arenaWidth,MiaMIDlet.arenaHeight,MiaMIDlet.arenaX,MiaMIDlet.arenaY,0);
	
		
		bonus=new disegnaOstacolo(MiaMIDlet.arenaWidth,MiaMIDlet.arenaHeight,MiaMIDlet.arenaX,MiaMIDlet.arenaY,0);
	 
    
	 	bonusTele=new disegnaPlayer(MiaMIDlet.arenaWidth,MiaMIDlet.arenaHeight,MiaMIDlet.arenaX,MiaMIDlet.arenaY);
		
		bonusPlayer=new disegnaPlayer(MiaMIDlet.arenaWidth,MiaMIDlet.arenaHeight,MiaMIDlet.arenaX,MiaMIDlet.arenaY);
		
		
		mostro=new disegnaPlayer(MiaMIDlet.arenaWidth,MiaMIDlet.arenaHeight,MiaMIDlet.arenaX,MiaMIDlet.arenaY);
	  
		colpo=new disegnaPlayer(MiaMIDlet.arenaWidth,MiaMIDlet.arenaHeight,MiaMIDlet.arenaX,MiaMIDlet.arenaY); 
 
  		bomba=new disegnaPlayer(MiaMIDlet.arenaWidth,MiaMIDlet.arenaHeight,MiaMIDlet.arenaX,MiaMIDlet.arenaY);
	  	
  		
  		
	//mostro
		 mostro.setImages(6);
			// Monster images fill slots 1 to 6: contImgMostro picks among them by damage, and
			// animazione uses slot 6 for the hit frame.
			mostro.addImage("/mostro0.png",1);
			mostro.addImage("/mostro1.png",2);
			mostro.addImage("/mostro2.png",3);
			mostro.addImage("/mostro3.png",4);	 
			mostro.addImage("/mostro4.png",5);	 
			mostro.addImage("/mostro5.png",6);	 
	
	//colpo
		 colpo.setImages(parametri.NUMERO_IMG_CIBO);
			 // Shot images reuse the food pictures: file cibo i goes into slot i+1, so the slot
			 // numbers run from 1 to NUMERO_IMG_CIBO.
			 for (i=0; i<parametri.NUMERO_IMG_CIBO; i++)  
				 colpo.addImage("/cibo"+i+".png",i+1);
		 
		 
	//bonus 	
		 bonusTele.setImages(1);
			bonusTele.addImage("/bonust0.png",1); 
	        
		 	bonus.setImages("/bonus0.png",null);
			 
	    //bonus player  
		 bonusPlayer.setImages(1);
			bonusPlayer.addImage("/player1.png",1); 
		 
		
	//player	
		 player.setImages(5);
			 // Five player images, files player0 to player4 in slots 1 to 5; the switchImage calls
			 // elsewhere choose among these slots.
			 for (i=0; i<5; i++)  
				 player.addImage("/player"+i+".png",i+1);
		 
		 	 
	     
	  		imgSfondo=null;
		 
		 	try {  
				
				 imgSfondo=Image.createImage("/sfondo.png"); 
					
			} catch (Exception ex) { 
				imgSfondo=null; 
			} 
		 
		 	
		// Setting this last lets the tick loop start only once every sprite and array exists.
		risorseCaricate=true;
		
	}
//--------------------------------------------------------------------------------------
//	
	public void impostaGioco() { 
		 
		// Rebuilds all resources and then resets per-game state; newGame and continueGame both
		// call it before applying their own values.
		caricaRisorse();
		
		aggiornaScore = true;	 
		  
	 	gameOver = false; 
	 	playerDead = false; 
	 	
	 	// A pause request is raised, so the next tick pauses the game and paint shows the level
	 	// panel until it is resumed.
	 	MiaMIDlet.pausa=true;
	 	
	 	contSfondo=1;
	 	timeoutSfondo=0;
	 
	 	timeoutBonusPlayer=10;

  		pulisciArena = true;
  		
 	 	animPlayer=false;
	 	animBomba=false; 
	  	animMostro=false; 
	  	playerIndistruttibile=false; 
	 
	  
		player.speed(1);	
		player.switchImage(1,2,2);
   
	    // The spawn point is 6 pixels in from the arena's left edge and 6 pixels above its bottom
	    // minus the player's height; it reads player.dimY, so it must come after the player sprite
	    // is created.
	    playerStartX=MiaMIDlet.arenaX+4+2;
	    playerStartY=MiaMIDlet.arenaY+MiaMIDlet.arenaHeight - player.dimY-4-2; 
	    
	    bonusTele.speed(1);	
		bonusTele.setStartPoint(playerStartX,playerStartY);
		
	    bonusPlayer.speed(1);	
		bonusPlayer.setStartPoint(playerStartX,playerStartY);
		  
		
	    
	   // The current level is set up without advancing. Bonus and food timers are reset after it
	   // because their durations depend on the MiaMIDlet.attesa value it chooses.
	   impostaLivello(false);
 	   	
	   resetBonus();
	   resetBonusTele();
	   resetBonusPlayer();
	   resetCibo();
	 
	}
	
	
//--------------------------------------------------------------------------------------
//	
	public void newGame() { 
		
	//imposta 
		pulisciArena=true;
		// Loading flags are raised first, so the tick skips gioco() while the game is rebuilt;
		// they are lowered only after the player and the food are placed.
		caricamento = true; 
		giocoCaricato = false;
		
		numeroPlayer=MiaMIDlet.numeroPlayer+MiaMIDlet.difficolta;
		numeroSpeed=5; 
		numeroTeleport=3;
		punti = 0; 
		contPuntiPlayer=0;
		contPuntiSpeed=0;
	    food=0;
	    foodLost=0;
	 	
		// impostaGioco runs after the counters are set and before the player is placed, because it
		// creates the player sprite and computes its start point.
		impostaGioco();
	    
    	contPuntiLivello=0;
    	
    	player.start(playerStartX,playerStartY);   
     
    	// The first food item is placed clear of obstacles.
    	creaCiboTest();
    	
    	giocoCaricato = true; 
 		caricamento = false;
	}
//--------------------------------------------------------------------------------------
//	
	public void continueGame() { 
		 
		//imposta 
		pulisciArena=true;
		caricamento = true; 
		giocoCaricato = false;
		
		// Unlike newGame, the saved values are applied after impostaGioco and overwrite what it
		// reset.
		impostaGioco();
		
		punti = MiaMIDlet.save_punti; 
	    food=MiaMIDlet.save_food;
	    foodLost=MiaMIDlet.save_foodLost;
 		numeroSpeed=MiaMIDlet.save_speed; 
		numeroTeleport=MiaMIDlet.save_teleport;
		numeroPlayer=MiaMIDlet.save_player;
		contVitaMostro=MiaMIDlet.save_vitaMostro;
		
    	contPuntiLivello=MiaMIDlet.save_puntiLivello;
    	
	 	// The life and speed progress counters are not saved; they are rebuilt as remainders of
	 	// the score, so 137 points with PUNTI_PLAYER 50 gives 37.
	 	contPuntiPlayer=punti % parametri.PUNTI_PLAYER;
	 	contPuntiSpeed=punti % parametri.PUNTI_SPEED;
		
		// The player and the food resume at their saved positions instead of the spawn point and a
		// random place.
		player.start(MiaMIDlet.save_player_rectX,MiaMIDlet.save_player_rectY);
		
		cibo.start(MiaMIDlet.save_cibo_rectX,MiaMIDlet.save_cibo_rectY); 
		
	    if (MiaMIDlet.livello==(parametri.NUMERO_LIVELLI+1)) {
	  		
	  		// Difficulty steps already earned against the monster are replayed. With a total of
	  		// 108, a tenth is 10 and a fifth 21, so 70 life left means 38 damage, three
	  		// aumentaValori calls and image 1+38/21 = 2. Without a full tenth of damage, the image
	  		// stays the one impostaLivelloSegreto set.
	  		if ((totVitaMostro-contVitaMostro)/(totVitaMostro/10)>0) {
	  			contImgMostro=1+(totVitaMostro-contVitaMostro)/(totVitaMostro/5);
	  			int i;
	  		
	  			for (i=1;i<=(totVitaMostro-contVitaMostro)/(totVitaMostro/10);i++)
	  		   		aumentaValori();
	  			mostro.setOffsets(1,velMostro,1);
	  			bomba.setOffsets(1,velBomba,1);
	  		
	  		}
	  		
	  		mostro.switchImage(contImgMostro,0,0);
	  		    
	 	}
			
	  	// Resuming a demo game beyond level 4 starts a shorter 50-tick demo countdown.
	  	if ((4>0) && (MiaMIDlet.livello>4) ) {
	  	 
	  	 	timeoutDemo=50;
	  		 
	  	}
	 		
	    giocoCaricato = true; 
 		caricamento = false;
 		   
	}
//-------------------------------------------------------------------------------------------	
//	
	public void impostaLivello(boolean avanza) {  
	     
		int i;
		// Loading is flagged while obstacles and timings are rebuilt and cleared at the end.
		// cambioLivello stays set, so paint shows the level panel while paused, until resumeGame
		// clears it.
		caricamento=true;
		cambioLivello=true; 
		
	    if (avanza) { 
	    	
			// The level advances at most to NUMERO_LIVELLI+1.
			if (MiaMIDlet.livello<(parametri.NUMERO_LIVELLI+1)) MiaMIDlet.livello++;
			
			// versione demo: dopo il livello 4 si passa al livello segreto
			if ((4>0) && (MiaMIDlet.livello>4) ) {
	  	 	 
	  	 		// In the demo, any level above 4 becomes level 8+1 with a 200-tick countdown.
	  	 		MiaMIDlet.livello=(8+1);
	  			 
	  			timeoutDemo=200;
	  	 	
	  		} 
	  	 			
	    }
	  
		// attesa is a timing factor that falls as levels rise: level i gets
		// (NUMERO_LIVELLI+livelloSegreto) - i + 1, so with a sum of 9 level 1 gets 9 and level 9
		// gets 1. A level outside that range leaves attesa unchanged.
		int attesaValore=parametri.NUMERO_LIVELLI+MiaMIDlet.livelloSegreto;
	   
			for (i=1;i<=(parametri.NUMERO_LIVELLI+MiaMIDlet.livelloSegreto);i++) {
			
				if (MiaMIDlet.livello==(i)) MiaMIDlet.attesa=attesaValore;
				
				attesaValore--;
			}
	
	  
		imgSfondoCur=null;
 		
	 	try { 
	 			// The secret level takes secret1.png when secret images exist; other levels take
	 			// their own numbered background.
	 			if (MiaMIDlet.livello>parametri.NUMERO_LIVELLI) 
	 			{
	 				if (parametri.NUMERO_IMG_SEGRETE>0) imgSfondoCur=Image.createImage("/secret1.png"); 
	 			} 
	 			else 
					imgSfondoCur=Image.createImage("/sfondo"+MiaMIDlet.livello+".png"); 
				 
	   	} catch (Exception ex) { 
				imgSfondoCur=null; 
		} 
	 	
		
		// Levels 2 to NUMERO_LIVELLI without their own picture fall back to the first level's
		// background.
		if (imgSfondoCur==null) { if ((MiaMIDlet.livello>1) && (MiaMIDlet.livello<=parametri.NUMERO_LIVELLI)) {  
			try { 
					imgSfondoCur=Image.createImage("/sfondo1.png"); 
				} catch (Exception ex) { 
					imgSfondoCur=null; 
				} 
		}}
			
		 
	   

	// modifica numero/posizione/dimensione ostacoli

	  	
	  	for (i=0;i<numeroGocce;i++) 
	  		if (arrayPioggia[i]!=null) arrayPioggia[i].stop();
			
		// For each obstacle, column 0 holds the primary rectangle and column 1 the alternate
		// rectangle passed to setAlternate; column 1 stays all zero unless the level sets it.
		int[][] x=new int[parametri.MAX_OSTACOLI][2];
		int[][] y=new int[parametri.MAX_OSTACOLI][2];
		int[][] w=new int[parametri.MAX_OSTACOLI][2];
		int[][] h=new int[parametri.MAX_OSTACOLI][2];
		
		// Visibility mode per obstacle, applied after the switch: 0 turns auto-hide off, 1 sets
		// the obstacle hidden, and 2 turns auto-hide on.
		int[]   modoVisibilita=new int[parametri.MAX_OSTACOLI];
	
	 	for (i=0;i<parametri.MAX_OSTACOLI;i++) {
	 	
	 		x[i][1]=0;
	 	
	 		y[i][1]=0;
	 	
	 		w[i][1]=0;
	 	
	 		h[i][1]=0;
	 	
			modoVisibilita[i]=0;
			
			// Running obstacles are stopped before they are reconfigured.
			if (arrayOstacoli[i]!=null) arrayOstacoli[i].stop();
	 	
	 	}
 	
	    strTitoloLivello=null;
		
		// Rain grows with level and difficulty: level 3 at difficolta 2 gives 3 + 4 = 7 drops.
		// Levels 7 to 9 override the count below.
		numeroGocce=MiaMIDlet.livello+(MiaMIDlet.difficolta*2);
		int gocciaDimX=0;
		int gocciaDimY=0;
		
		arenaColour=16777164;
		xLineColour=-1;
		yLineColour=-1;	

		xLineStep=0;
		yLineStep=0;
	 
		int colorePioggia=0x00ffff; 
		
		int coloreOstacoli=10027212;
		int coloreOstacoli2=13369599;
	   
		//-------------------------------------
	//	ostacoli di partenza
		y[0][0]=MiaMIDlet.arenaY+1;
		x[0][0]=MiaMIDlet.arenaX+1;
		w[0][0]=20;
		h[0][0]=2;
		int step=0;
		 
		numeroOstacoli=0;
		ostacoliAlternati=false;
		timeoutOstacolo=0;
		//-------------------------------------
		switch (MiaMIDlet.livello) { 
			// Level 1 divides the arena into thirds: with 150x150 the top bar starts 50 in and is
			// 100 wide, and every wall is 4 thick.
			case 1:  strTitoloLivello=new String("Welcome :D"); 
					 	
						 arenaColour=16777164; 
						 
						 numeroOstacoli=6;
					 
						 step=4;
						 
						int terzoW1=MiaMIDlet.arenaWidth/3; 
						int terzoH1=MiaMIDlet.arenaHeight/3;
						 
						gocciaDimY=1;
						
						x[0][0]=MiaMIDlet.arenaX+terzoW1;
						y[0][0]=MiaMIDlet.arenaY;
						w[0][0]=terzoW1*2;
						h[0][0]=step;
						
						x[1][0]=MiaMIDlet.arenaX+terzoW1;
						y[1][0]=MiaMIDlet.arenaY+terzoH1;
						w[1][0]=terzoW1;
						h[1][0]=step;
						
						// This wall stands the player's width plus 8 from the left edge, leaving a
						// gap the player's width plus 4 wide between it and wall 3 along the edge,
						// where the player spawns.
						x[2][0]=MiaMIDlet.arenaX+step+(player.dimX) +4 ; 
						y[2][0]=MiaMIDlet.arenaY+MiaMIDlet.arenaHeight-terzoH1;
						w[2][0]=step;
						h[2][0]=terzoH1;
						
					 
						x[3][0]=MiaMIDlet.arenaX;
						y[3][0]=MiaMIDlet.arenaY+MiaMIDlet.arenaHeight-terzoH1;
						w[3][0]=step;
						h[3][0]=terzoH1;
						
						x[4][0]=MiaMIDlet.arenaX+MiaMIDlet.arenaWidth-step;
						y[4][0]=MiaMIDlet.arenaY;
						w[4][0]=step;
						h[4][0]=terzoH1*2;
						
						x[5][0]=MiaMIDlet.arenaX+terzoW1*2;
						y[5][0]=MiaMIDlet.arenaY+terzoH1;
						w[5][0]=step;
						h[5][0]=terzoH1;
								
						
						break; 
						
			case 2:  strTitoloLivello=new String("Slalom !");
					arenaColour=16777215;
				 	colorePioggia=13421772;
				 	coloreOstacoli=10066329;
				 	coloreOstacoli2=10092543;
						 
	 				numeroOstacoli=4;
					 
					 	step=4; 
					 	
	 				// Level 2 stacks four bars two thirds of the arena wide, alternately right-
	 				// and left-aligned; with 150x150 they are 100 wide at 29, 58, 87 and 116 below
	 				// the top.
	 				int largh2=(MiaMIDlet.arenaWidth/3)*2; 
					int passo2=(MiaMIDlet.arenaHeight/5)-1;
					
					gocciaDimX=1;
					
					x[0][0]=(MiaMIDlet.arenaWidth-largh2)+MiaMIDlet.arenaX;
					y[0][0]=MiaMIDlet.arenaY+passo2;
					w[0][0]=largh2;
					h[0][0]=step;
					
					x[1][0]=MiaMIDlet.arenaX;
					y[1][0]=MiaMIDlet.arenaY+(passo2*2);
					w[1][0]=largh2;
					h[1][0]=step;
					
					x[2][0]=(MiaMIDlet.arenaWidth-largh2)+MiaMIDlet.arenaX;
					y[2][0]=MiaMIDlet.arenaY+(passo2*3);
					w[2][0]=largh2;
					h[2][0]=step;
					
					x[3][0]=MiaMIDlet.arenaX;
					y[3][0]=MiaMIDlet.arenaY+(passo2*4);
					w[3][0]=largh2;
					h[3][0]=step;
					
					break; 
			case 3: 
				
				arenaColour=6684672;
				colorePioggia=(16711680);
				
				coloreOstacoli=(16737792);
				coloreOstacoli2=(16776960);
				
				// Level 3 uses quarter-size cells, 37 for 150, and toggles every 32 ticks; walls 2
				// and 6 are set hidden.
				strTitoloLivello=new String("Invisible Wall");
					
					timeoutOstacolo=30;	
					ostacoliAlternati=true;
	 
	 				numeroOstacoli=8;
					 	 	
					 	step=4;
					 	
					gocciaDimY=-1;
										
						int quartoH3=MiaMIDlet.arenaHeight / 4;
						int quartoW3=MiaMIDlet.arenaWidth / 4; 
					x[0][0]=MiaMIDlet.arenaX;
					y[0][0]=MiaMIDlet.arenaY+quartoH3;
					w[0][0]=step;
					h[0][0]=quartoH3 * 3;
					
					x[1][0]=MiaMIDlet.arenaX+quartoW3;
					y[1][0]=MiaMIDlet.arenaY;
					w[1][0]=step;
					h[1][0]=quartoH3;
					 
					
					x[2][0]=MiaMIDlet.arenaX+quartoW3; 
					y[2][0]=MiaMIDlet.arenaY+quartoH3;
					w[2][0]=step;
					h[2][0]=quartoH3; 
					modoVisibilita[2]=1;
					
					
					x[3][0]=MiaMIDlet.arenaX+quartoW3; 
					y[3][0]=MiaMIDlet.arenaY+quartoH3*2;
					w[3][0]=step;
					h[3][0]=quartoH3*2; 
					
					
					x[4][0]=MiaMIDlet.arenaX+quartoW3; 
					y[4][0]=MiaMIDlet.arenaY+quartoH3*2;
					w[4][0]=quartoW3*2;
					h[4][0]=step; 
										
					x[5][0]=MiaMIDlet.arenaX+quartoW3*2;
					y[5][0]=MiaMIDlet.arenaY+MiaMIDlet.arenaHeight-step;
					w[5][0]=quartoW3*2;
					h[5][0]=step;
					 
										
					x[6][0]= MiaMIDlet.arenaX+quartoW3*3;
					y[6][0]= MiaMIDlet.arenaY+quartoH3;
					w[6][0]=step;
					h[6][0]=quartoH3; 
					modoVisibilita[6]=1;
					
					x[7][0]= MiaMIDlet.arenaX;
					y[7][0]= MiaMIDlet.arenaY;
					w[7][0]=quartoW3;
					h[7][0]=step;
					// Wall 7's alternate is the same corner rectangle turned, with width and
					// height swapped.
					x[7][1]= x[7][0];
					y[7][1]= y[7][0];
					w[7][1]=h[7][0];
					h[7][1]=w[7][0];
					  
					break;
					
			case 4: strTitoloLivello=new String("The Room");
	 				 
	 		        arenaColour=6724044;
	 				colorePioggia=(16776960);
	 				coloreOstacoli=(16777215);
	 				coloreOstacoli2=(10066329);
	 				
	 				xLineColour=(16777215);
					yLineColour=(16777215);	
					// Both grid steps are derived from the arena height.
					xLineStep=MiaMIDlet.arenaHeight / 5; 
					yLineStep=MiaMIDlet.arenaHeight / 5; 
	 
	 			 	numeroOstacoli=10;
					 
	 				ostacoliAlternati=true;
					timeoutOstacolo=40;	
					step=12;
					gocciaDimX=-1;
					
					// Most sizes on this level are built from passaggioX (4) and step (12); walls
					// 1 and 2, for example, are step + 8 = 20 high and stand 20 apart.
					int passaggioX=4;
					 
					x[0][0]=MiaMIDlet.arenaX; 
	 				y[0][0]= MiaMIDlet.arenaY+MiaMIDlet.arenaHeight-passaggioX;
					w[0][0]=MiaMIDlet.arenaWidth;
					h[0][0]=passaggioX; 
				
			 		x[1][0]=MiaMIDlet.arenaX; 
	 				y[1][0]= MiaMIDlet.arenaY+MiaMIDlet.arenaHeight-step-(passaggioX*2);
					w[1][0]=passaggioX;
					h[1][0]=step+(passaggioX*2);
					
					x[2][0]=x[1][0]+step+(passaggioX*2);  
	 				y[2][0]= y[1][0];
					w[2][0]=passaggioX;
					h[2][0]=h[1][0];
					 
					x[3][0]=MiaMIDlet.arenaX;  
	 				y[3][0]=y[1][0]-passaggioX;
					w[3][0]=step+(passaggioX*3);
					h[3][0]=passaggioX;
					
					// Wall 3's alternate is the same bar moved right so that it starts at wall 2's
					// x.
					x[3][1]=x[3][0]+(w[3][0])-passaggioX;
					y[3][1]=y[3][0];
					w[3][1]=w[3][0];
					h[3][1]=h[3][0]; 
					
					x[4][0]=MiaMIDlet.arenaX;
					y[4][0]=MiaMIDlet.arenaY+(MiaMIDlet.arenaHeight/2)-passaggioX;
				 	w[4][0]=(MiaMIDlet.arenaWidth/3)*2;
					h[4][0]=passaggioX;
					
					x[5][0]=x[4][0]+w[4][0]-passaggioX;
					y[5][0]=y[4][0]-step;
					w[5][0]=passaggioX;
					h[5][0]=step;
					 
					// Wall 5's alternate is the same rectangle turned and placed just past the end
					// of wall 4, and wall 6 fills the rest of that row after it.
					x[5][1]=x[4][0]+w[4][0];
					y[5][1]=y[5][0]+step;
					w[5][1]=h[5][0];
					h[5][1]=w[5][0]; 
					
					x[6][0]=x[5][1]+w[5][1];
					y[6][0]=y[4][0];
					w[6][0]=MiaMIDlet.arenaWidth-w[4][0]-w[5][1];
					h[6][0]=passaggioX; 
					
				 
					x[7][0]=MiaMIDlet.arenaX+(MiaMIDlet.arenaWidth/2);  
	 				y[7][0]=MiaMIDlet.arenaY;
					w[7][0]=passaggioX ;
					h[7][0]=passaggioX;
					
					x[8][0]= x[7][0]; 
					y[8][0]= y[7][0]+h[7][0];
					w[8][0]=passaggioX;
					h[8][0]=step;
					
					// Wall 8's alternate is turned and shifted left by its own height.
					x[8][1]= x[8][0]-h[8][0]; 
					y[8][1]= y[8][0]+h[8][0];
					w[8][1]=h[8][0] ;
					h[8][1]=w[8][0] ;
					 
					x[9][0]= x[7][0]; 
					y[9][0]= y[8][0]+h[8][0];
					w[9][0]=passaggioX;
					h[9][0]= MiaMIDlet.arenaHeight / 2;
					 
					break;
			// Level 5 toggles every 42 ticks, and walls 8 and 9 use auto-hide.
			case 5: strTitoloLivello=new String("GOGOGO!");
	 			 
					timeoutOstacolo=40;	
					ostacoliAlternati=true;
					
					numeroOstacoli=10;
					 
					 step=4;
					 	
					 int quartoH5=MiaMIDlet.arenaHeight / 4;
					 int quartoW5=MiaMIDlet.arenaWidth / 4;  
					
					
					 arenaColour=10066329;
					 colorePioggia=(0x00FFFF);
					 coloreOstacoli=(16777215);
					 coloreOstacoli2=(16711680);
		   				
					gocciaDimX=1;
					gocciaDimY=1;
					
	 				x[0][0]=MiaMIDlet.arenaX;
					y[0][0]=MiaMIDlet.arenaY+MiaMIDlet.arenaHeight-step;
					w[0][0]=MiaMIDlet.arenaWidth;
					h[0][0]=step;
				
					x[1][0]=MiaMIDlet.arenaX;
					y[1][0]=MiaMIDlet.arenaY+(quartoH5*3);
					w[1][0]=quartoW5*2;
					h[1][0]=step;
				
					   x[2][0]=MiaMIDlet.arenaX+quartoW5;
						y[2][0]=MiaMIDlet.arenaY+quartoH5;
						w[2][0]=quartoW5*2;
						h[2][0]=step;
				
					x[3][0]=MiaMIDlet.arenaX;
					y[3][0]=MiaMIDlet.arenaY;
					w[3][0]=step;
					h[3][0]=quartoH5*3;
					
					x[4][0]=MiaMIDlet.arenaX+MiaMIDlet.arenaWidth-step;
					y[4][0]=MiaMIDlet.arenaY;
					w[4][0]=step;
					h[4][0]=quartoH5*3;
				 
					x[5][0]=MiaMIDlet.arenaX+quartoW5;
					y[5][0]=MiaMIDlet.arenaY+quartoH5;
					w[5][0]=step;
					h[5][0]=quartoH5;
				 
					x[6][0]=MiaMIDlet.arenaX+quartoW5*2;
					y[6][0]=MiaMIDlet.arenaY+quartoH5*2;
					w[6][0]=step;
					h[6][0]=quartoH5+step;
				 
					x[7][0]=MiaMIDlet.arenaX+quartoW5*3;
					y[7][0]=MiaMIDlet.arenaY+quartoH5;
					w[7][0]=step;
					h[7][0]=quartoH5*3;
					
					
					x[8][0]=MiaMIDlet.arenaX+quartoW5*2;
					y[8][0]=MiaMIDlet.arenaY;
					w[8][0]=step;
					h[8][0]=quartoH5/2; 
					modoVisibilita[8]=2;
					
					x[9][0]=MiaMIDlet.arenaX+quartoW5*3;
					y[9][0]=MiaMIDlet.arenaY+(quartoH5/2);
					w[9][0]=step;
					h[9][0]=quartoH5/2; 
					modoVisibilita[9]=2;
					 
					break;
		
		    case 6: strTitoloLivello=new String("Tunnel");
	 			 
		    		arenaColour=(10053120);
		    		colorePioggia=(16776960);
		    		coloreOstacoli=(6684672);
		    		coloreOstacoli2=(16777215);
	 
	 				numeroOstacoli=10;
					 
					ostacoliAlternati=true;
					timeoutOstacolo=40;	
					
					
					 step=4;
					gocciaDimX=-1;
					gocciaDimY= 1;
					
					 // Level 6 works in fifths, 30 for 150.
					 int quintoH6=MiaMIDlet.arenaHeight / 5;
					 int quintoW6=MiaMIDlet.arenaWidth / 5;  
					x[0][0]=MiaMIDlet.arenaX;
					y[0][0]=MiaMIDlet.arenaY;
					w[0][0]=MiaMIDlet.arenaWidth;
					h[0][0]=step;
					
					x[1][0]=MiaMIDlet.arenaX+quintoW6;
					y[1][0]=MiaMIDlet.arenaY+quintoH6;
					w[1][0]=quintoW6*2;
					h[1][0]=step;

					x[2][0]=MiaMIDlet.arenaX+quintoW6*3;
					y[2][0]=MiaMIDlet.arenaY+quintoH6;
					w[2][0]=quintoW6;
					h[2][0]=step;
					
					// Wall 2 alternates between a horizontal and a vertical bar of the same
					// length.
					x[2][1]= x[2][0] ;
					y[2][1]=MiaMIDlet.arenaY+step;
					w[2][1]=(h[2][0] ) ;
					h[2][1]=(w[2][0] ) ;
					
					
					
					x[3][0]=MiaMIDlet.arenaX+quintoW6*2;
					y[3][0]=MiaMIDlet.arenaY+quintoH6*4-step;
					w[3][0]=quintoW6*2; 
					h[3][0]=step;
					
					x[4][0]=MiaMIDlet.arenaX+quintoW6*2;
					y[4][0]=MiaMIDlet.arenaY+MiaMIDlet.arenaHeight-step; 
					w[4][0]=quintoW6*3; 
					h[4][0]=step; 
					
					x[5][0]=MiaMIDlet.arenaX;
					y[5][0]=MiaMIDlet.arenaY;
					w[5][0]=step; 
					h[5][0]=quintoH6*3; 
					
					x[6][0]=MiaMIDlet.arenaX+quintoW6;
					y[6][0]=MiaMIDlet.arenaY+quintoH6+step; 
					w[6][0]=step; 
					h[6][0]=quintoH6*2; 
					
					x[7][0]=MiaMIDlet.arenaX+quintoW6*4;
					y[7][0]=MiaMIDlet.arenaY+quintoH6+step; 
					w[7][0]=step; 
					h[7][0]=quintoH6*3-step; 
										
					x[8][0]=MiaMIDlet.arenaX+MiaMIDlet.arenaWidth;
					y[8][0]=MiaMIDlet.arenaY+ 0 ; 
					w[8][0]=step; 
					h[8][0]=quintoH6*5-step; 
					 
										
					x[9][0]=MiaMIDlet.arenaX;
					y[9][0]=MiaMIDlet.arenaY+3*quintoH6+step; 
					w[9][0]=quintoW6; 
					h[9][0]=step; 
					
					// Wall 9's alternate is vertical, rising from wall 9's position, with its
					// length reduced by step.
					x[9][1]=x[9][0]; 
					y[9][1]=y[9][0]-step; 
					w[9][1]=h[9][0] ; 
					h[9][1]=w[9][0]-step;  
					 
					break;
					
		    case 7: strTitoloLivello=new String("Under Attack");
						 
	 				numeroOstacoli=10;
					 
					 // Here step is a third of the width and serves as a bar length; the thickness
					 // comes from SPESSORE_OSTACOLO. The layout is an L bracket in each corner
					 // plus a central cross, and nothing alternates on this level.
					 step=MiaMIDlet.arenaWidth/3;
					 int alto=MiaMIDlet.arenaHeight/3;
					 int spessore= parametri.SPESSORE_OSTACOLO;
					 
	 				arenaColour=39168;
					colorePioggia=(16751001);
					coloreOstacoli=(0);
					coloreOstacoli2=(0x666666);
			  
					  
					xLineColour=10053120;
					xLineStep=MiaMIDlet.arenaHeight / 6; 
					
					 
					 gocciaDimX=0;
					 gocciaDimY=0;
						  
					 // Levels 7, 8 and 9 replace the rain count with a small fixed base plus the
					 // difficulty.
					 numeroGocce=5+MiaMIDlet.difficolta;
					
					//	superiore
					x[0][0]=MiaMIDlet.arenaX;
					y[0][0]=MiaMIDlet.arenaY;
					w[0][0]=step;
					h[0][0]= spessore;
							
					x[1][0]=MiaMIDlet.arenaX;
					y[1][0]=MiaMIDlet.arenaY;
					w[1][0]= spessore;
					h[1][0]=alto;
					
					x[2][0]=MiaMIDlet.arenaX+MiaMIDlet.arenaWidth-step ; 
					y[2][0]=MiaMIDlet.arenaY;
					w[2][0]=step;
					h[2][0]=spessore ;
					
					x[3][0]=MiaMIDlet.arenaX+MiaMIDlet.arenaWidth-spessore ; 
					y[3][0]=MiaMIDlet.arenaY;
					w[3][0]=spessore;
					h[3][0]=alto;
					
					//	inferiore
					 
					x[4][0]=MiaMIDlet.arenaX;
					y[4][0]=MiaMIDlet.arenaY+MiaMIDlet.arenaHeight-spessore;
					w[4][0]=step ;
					h[4][0]=spessore;
					
					x[5][0]=MiaMIDlet.arenaX;
					y[5][0]=MiaMIDlet.arenaY+MiaMIDlet.arenaHeight-alto;
					w[5][0]=spessore;
					h[5][0]=alto;
					
					x[6][0]=MiaMIDlet.arenaX+MiaMIDlet.arenaWidth-step;
					y[6][0]=MiaMIDlet.arenaY+MiaMIDlet.arenaHeight-spessore;
					w[6][0]=step;
					h[6][0]=spessore;
					
					x[7][0]=MiaMIDlet.arenaX+MiaMIDlet.arenaWidth-spessore;
					y[7][0]=MiaMIDlet.arenaY+MiaMIDlet.arenaHeight-alto;
					w[7][0]=spessore;
					h[7][0]=alto;
					
									
					x[8][0]=(MiaMIDlet.arenaWidth/2)+MiaMIDlet.arenaX-(spessore/2);
					y[8][0]=(MiaMIDlet.arenaHeight/2)+MiaMIDlet.arenaY-(alto/2);
					w[8][0]=spessore;
					h[8][0]=alto;
					
					
					x[9][0]=(MiaMIDlet.arenaWidth/2)+MiaMIDlet.arenaX-(step/2);
					y[9][0]=(MiaMIDlet.arenaHeight/2)+MiaMIDlet.arenaY-(spessore/2);
					w[9][0]=step ;
					h[9][0]=spessore;
					 
					break;
			case 8: strTitoloLivello=new String("Use The Force");
					
					// Level 8 toggles every 82 ticks, the slowest cycle, and works in thirds of
					// the arena.
					timeoutOstacolo=80;	
					ostacoliAlternati=true;
					
					 	numeroOstacoli=12;
					 
					 step=4;
					 
					 int terzoH8=MiaMIDlet.arenaHeight / 3;
					 int terzoW8=MiaMIDlet.arenaWidth / 3;  
					 
					 
					 arenaColour=6711039;
					 colorePioggia=(0);
					 coloreOstacoli=(10027161);
					 coloreOstacoli2=(0xff00ff);
		   				
		   				xLineColour=(0xCCCCCC);
		   				xLineStep=MiaMIDlet.arenaHeight / 4; 
		   				yLineColour=0xCCCCCC;
		   				yLineStep=MiaMIDlet.arenaWidth / 4; 
		   				
							
					gocciaDimX=-1;
					gocciaDimY=2;
					
					numeroGocce=5+MiaMIDlet.difficolta;
					
					x[0][0]=MiaMIDlet.arenaX+terzoW8+step;
					y[0][0]=MiaMIDlet.arenaY+terzoH8;
					w[0][0]=terzoW8-step;
					h[0][0]=step;
					
					x[1][0]=MiaMIDlet.arenaX+terzoW8+step;
					y[1][0]=MiaMIDlet.arenaY+terzoH8*2-step;
					w[1][0]=terzoW8-step;
					h[1][0]=step;
					
					x[2][0]=MiaMIDlet.arenaX+terzoW8;
					y[2][0]=MiaMIDlet.arenaY+terzoH8;
					w[2][0]=step;
					h[2][0]=terzoH8;
					
					   x[3][0]=MiaMIDlet.arenaX+terzoW8*2-step; 
						y[3][0]=MiaMIDlet.arenaY+terzoH8;
						w[3][0]=step;
						h[3][0]=terzoH8;
					
					x[4][0]=MiaMIDlet.arenaX+terzoW8*2;
					y[4][0]=MiaMIDlet.arenaY+terzoH8*2;
					w[4][0]=terzoW8;
					h[4][0]=step;
					
									x[4][1]=x[4][0]+(terzoW8)-step;
									y[4][1]=y[4][0]-(terzoH8);
									w[4][1]=step;
									h[4][1]=terzoH8;
					
									x[5][0]=MiaMIDlet.arenaX+terzoW8*2;
									y[5][0]=MiaMIDlet.arenaY+terzoH8*3-step;
									w[5][0]=terzoW8;
									h[5][0]=step;
					
									x[6][0]=MiaMIDlet.arenaX+terzoW8*2-step;
									y[6][0]=MiaMIDlet.arenaY+terzoH8*2;
									w[6][0]=step;
									h[6][0]=terzoH8;
					
									x[6][1]=x[6][0]-(terzoW8)+step;
									y[6][1]=y[6][0]+(terzoH8)-step;
									w[6][1]=terzoW8;
									h[6][1]=step;
					
									x[7][0]=MiaMIDlet.arenaX+terzoW8*3-step;
									y[7][0]=MiaMIDlet.arenaY+terzoH8*2;
									w[7][0]=step;
									h[7][0]=terzoH8;
					
									x[8][0]=MiaMIDlet.arenaX+step;
									y[8][0]=MiaMIDlet.arenaY;
									w[8][0]=terzoW8;
									h[8][0]=step;
					
									x[9][0]=MiaMIDlet.arenaX+step;
									y[9][0]=MiaMIDlet.arenaY+terzoH8-step;
									w[9][0]=terzoW8;
									h[9][0]=step;
					
									x[9][1]=x[9][0]-step;
									y[9][1]=y[9][0];
									w[9][1]=step;
									h[9][1]=terzoH8;
					
					
					x[10][0]=MiaMIDlet.arenaX;
					y[10][0]=MiaMIDlet.arenaY;
					w[10][0]=step;
					h[10][0]=terzoH8;
					
					x[11][0]=MiaMIDlet.arenaX+terzoW8;
					y[11][0]=MiaMIDlet.arenaY;
					w[11][0]=step;
					h[11][0]=terzoH8;
					
					x[11][1]=x[11][0];
					y[11][1]=y[11][0];
					w[11][1]=terzoW8;
					h[11][1]=step;
					
					 
					break;
			
			case 9: strTitoloLivello=new String("Final Round");
				 
					   timeoutOstacolo=40;	
					ostacoliAlternati=true;
	 
	 				numeroOstacoli=8;
					 	 	
					 	step=4;
					 	// Level 9 uses a seventh of the width as its unit, 21 for 150, set here
					 	// before the bars below use it.
					 	w[0][0]=MiaMIDlet.arenaWidth/7;
					 	h[0][0]=4;
					 	
					 
					gocciaDimX=0;
					gocciaDimY=1;
					 
					 int appoggi=MiaMIDlet.arenaY+14;
					 
					 coloreOstacoli=16776960;
						coloreOstacoli2=13408512;
					  
						
						colorePioggia=16711680;
						
						numeroGocce=4+MiaMIDlet.difficolta;
						
					// Each bar swaps between two adjacent one-unit slots in the same row: bar 0
					// between units 1 and 0, bar 1 between 3 and 2, while bars 2 and 3 share the
					// slot at 5 and alternate to 4 and 6.
					x[0][0]=MiaMIDlet.arenaX+w[0][0];
					y[0][0]=appoggi+step;
					w[0][0]=w[0][0];
					h[0][0]=step;
					x[0][1]=MiaMIDlet.arenaX;
					y[0][1]=y[0][0];
					w[0][1]=w[0][0];
					h[0][1]=h[0][0];
					
					
					x[1][0]=MiaMIDlet.arenaX+w[0][0]*3;
					y[1][0]=appoggi+step;
					w[1][0]=w[0][0];
					h[1][0]=step;
					x[1][1]=MiaMIDlet.arenaX+w[0][0]*2;
					y[1][1]=y[1][0];
					w[1][1]=w[1][0];
					h[1][1]=h[1][0];
					
					
					x[2][0]=MiaMIDlet.arenaX+w[0][0]*5;
					y[2][0]=appoggi+step;
					w[2][0]=w[0][0];
					h[2][0]=step;
					x[2][1]=MiaMIDlet.arenaX+w[0][0]*4;
					y[2][1]=y[1][0];
					w[2][1]=w[1][0];
					h[2][1]=h[1][0];
					
					x[3][0]=MiaMIDlet.arenaX+w[0][0]*5;
					y[3][0]=appoggi+step;
					w[3][0]=w[0][0];
					h[3][0]=step;
					x[3][1]=MiaMIDlet.arenaX+w[0][0]*6;
					y[3][1]=y[1][0];
					w[3][1]=w[1][0];
					h[3][1]=h[1][0];
					
					
					// Walls 4 to 7 frame the arena on all four sides.
					x[4][0]=MiaMIDlet.arenaX;
					y[4][0]= MiaMIDlet.arenaY+step;
					w[4][0]=step;
					h[4][0]=MiaMIDlet.arenaHeight-step;
					
					
					x[5][0]=MiaMIDlet.arenaX+MiaMIDlet.arenaWidth-step;
					y[5][0]= MiaMIDlet.arenaY+step;
					w[5][0]=step;
					h[5][0]=MiaMIDlet.arenaHeight-step;
					
					
					x[6][0]=MiaMIDlet.arenaX;
					y[6][0]=MiaMIDlet.arenaY;
					w[6][0]=MiaMIDlet.arenaWidth;
					h[6][0]=step; 
					 
					x[7][0]=MiaMIDlet.arenaX;
					y[7][0]= MiaMIDlet.arenaY+MiaMIDlet.arenaHeight-step;
					w[7][0]=MiaMIDlet.arenaWidth;
					h[7][0]=step; 
					
		}
	
//  ---------------------------
	
	for (i=0;i<numeroOstacoli;i++)   {
		
		// Every configured obstacle gets its colours, size, alternate rectangle and visibility
		// mode, then starts at its primary position; obstacles beyond numeroOstacoli stay stopped.
		arrayOstacoli[i].setColors(coloreOstacoli,coloreOstacoli2,2,false,false);
			 
		arrayOstacoli[i].setDimensions(w[i][0],h[i][0]);
		
		arrayOstacoli[i].setAlternate(x[i][1],y[i][1],w[i][1],h[i][1]);
		
		if (modoVisibilita[i]==2) 
			arrayOstacoli[i].setAutoHide(true);
		else	
			if (modoVisibilita[i]==1) 
				arrayOstacoli[i].setHidden(true);
			else
				arrayOstacoli[i].setAutoHide(false);							
		
		arrayOstacoli[i].start(x[i][0],y[i][0]);
	}
	
	
		// Drops get the level's colour and drift, and their offsets grow with attesa and fall with
		// difficolta: with NUMERO_DIFFICOLTA 3, difficolta 1 and attesa 5, the second offset is
		// 40+60-20+20 = 100 and the third 20+30-10+50 = 90.
		for (i=0;i<numeroGocce;i++)  {	
			arrayPioggia[i].setColors(colorePioggia);  
			arrayPioggia[i].setDimensions(5,5,gocciaDimX,gocciaDimY);
			arrayPioggia[i].setOffsets(MiaMIDlet.attesa,40+(parametri.NUMERO_DIFFICOLTA*20)-(MiaMIDlet.difficolta*20)+MiaMIDlet.attesa*4,20+(parametri.NUMERO_DIFFICOLTA*10)-(MiaMIDlet.difficolta*10)+MiaMIDlet.attesa*10);
  			arrayPioggia[i].start();
		} 
		
		// The player's offset is 40 + attesa*10 - difficolta*10, so 60 with attesa 3 and
		// difficolta 1; the bonuses use their own smaller attesa multipliers.
		player.setOffsets(1,40+MiaMIDlet.attesa*10-(MiaMIDlet.difficolta*10),2);
		  
 		bonusTele.setOffsets(1,60+MiaMIDlet.attesa*5,2);
 		bonusPlayer.setOffsets(1,40+MiaMIDlet.attesa*5,2);
 					
	 	
	 	// Secret-level sprites and monster life are set up only when the level is the one after
	 	// the last normal level.
	 	if (MiaMIDlet.livello==(parametri.NUMERO_LIVELLI+1)) impostaLivelloSegreto();
	 	
		
	    // The command is cleared and the spawn state set, so the player starts without movement
	    // once resumeGame runs.
	    commandPlayer=parametri.NULL;
	    contAnimazione=0;
	    
 		playerBorn=true; 
 		 
	 	caricamento = false;
	  }
//--------------------------------------------------------------------------------------
//	
	private void impostaLivelloSegreto() {
	
		 // valoriAumentati starts true, so no difficulty step fires at zero damage.
		 valoriAumentati   = true;

	//	nemico
		 velMostro = 140; 

    //	bomba
	    velBomba=60;
		// The bomb wait falls by 100 per difficulty step: with NUMERO_DIFFICOLTA 3 and difficolta
		// 1 it is 600 ticks.
		maxAttesaBomba=400+(parametri.NUMERO_DIFFICOLTA*100)-(MiaMIDlet.difficolta*100);
	    
	    //	mostro
		mostro.speed(1);
		// The monster spawns near the top-left corner and starts moving right.
		mostro.setStartPoint(MiaMIDlet.arenaX+4+2,MiaMIDlet.arenaY+4+2);
				
		contImgMostro = 1;
					
		mostro.switchImage(contImgMostro,0,0);
		  
		mostro.setOffsets(1,velMostro,1);
		mostro.start(MiaMIDlet.arenaX+4+2, MiaMIDlet.arenaY+4+2);
		mostro.sposta(parametri.MOVERIGHT);
		
	  //	colpo
				colpo.speed(1);
				colpo.setStartPoint(MiaMIDlet.arenaX+1,MiaMIDlet.arenaY+1);			  		
				colpo.switchImage(1,0,0);
				
				colpo.setOffsets(1,20,4); 
	    					
		 		
	 	//	bomba
					bomba.speed(1);
					bomba.setStartPoint(MiaMIDlet.arenaX+1,MiaMIDlet.arenaY+1);			  		
			   
					int i;
					
					 
					// Bomb images are loaded here, not in caricaRisorse: slot 1 is used in flight
					// and slot 2 during its animation.
					bomba.setImages(2);			 				 
							
					for (i=0; i<2; i++)  
   								bomba.addImage("/bomba"+i+".png",i+1);
								 
					
					bomba.switchImage(1,0,0);
						  
					bomba.setOffsets(1,velBomba,1);  
					
					resetBomba();
					 
	//	vita mostro totale			
					
					totVitaMostro=0;
					
					// Total monster life is 3+6+...+24 = 108.
					for (i=1;i<=8;i++) {totVitaMostro=totVitaMostro+(i*3);  }
			
					contVitaMostro=totVitaMostro;
		
	}
	
//--------------------------------------------------------------------------------------
//	
	private void creaCiboTest() {
		
		int i;
		boolean riprova=true;
		
	   
		// Food is placed with start(0,0) until it overlaps no obstacle, and every obstacle is
		// checked on each attempt.
		while (riprova==true) {
			
			 riprova=false;
			 
			 cibo.start(0,0);  
			 
			 for (i=0;i<numeroOstacoli;i++) {
					if (cibo.collisione(arrayOstacoli[i].rectX,arrayOstacoli[i].rectY,arrayOstacoli[i].dimX,arrayOstacoli[i].dimY))  
						riprova=true;
			 }
		}
	
	}

//--------------------------------------------------------------------------------------
//	
	private void creaBonusTest() {
		
		int i;
		boolean riprova=true;
		
	   
		// The speed bonus is placed the same way as the food.
		while (riprova==true) {
			
			 riprova=false;
			 
			 bonus.start(0,0); 
			 
			 for (i=0;i<numeroOstacoli;i++) {
					if (bonus.collisione(arrayOstacoli[i].rectX,arrayOstacoli[i].rectY,arrayOstacoli[i].dimX,arrayOstacoli[i].dimY))  
						riprova=true;
			 }
		}
	
	}
//--------------------------------------------------------------------------------------
//	
	 private void creaBomba() {
		 
		// Only one bomb exists at a time; it starts 5 pixels inside the monster's corner and heads
		// down and to the right.
		if (!bomba.getState()) { 
			bomba.start(mostro.rectX+5,mostro.rectY+5);
			    
			bomba.pausa(false);
			bomba.sposta(parametri.MOVEDOWNRIGHT); 
		}
	 
	}
	 
	 
//--------------------------------------------------------------------------------------
//	
	 private void creaBonusTele() {
		 
		int i;
		boolean riprova=true;
		
		// The sprite is started once and then moved with moveTo until clear; only then is it
		// unpaused and sent moving diagonally down and to the left.
		bonusTele.start(0,0);
		
    	while (riprova==true) {
    		
    		 riprova=false;
    		 
    	 	 bonusTele.moveTo(0,0);
    	 	 
    		 for (i=0;i<numeroOstacoli;i++) { 
    				if (bonusTele.collisione(arrayOstacoli[i].rectX,arrayOstacoli[i].rectY,arrayOstacoli[i].dimX,arrayOstacoli[i].dimY))  {
    					riprova=true;
    				 	i=numeroOstacoli;
    				}
    			}
    		 	  
    	}
    	
		bonusTele.pausa(false);
		bonusTele.sposta(parametri.MOVEDOWNLEFT); 
	    
	}
	 
//--------------------------------------------------------------------------------------
//	
	 private void creaBonusPlayer() {
	      
    		int i;
    		
	    	boolean riprova=true;
    		
	    	// Same placement as the teleport bonus, but this sprite heads up and to the right.
	    	bonusPlayer.start(0,0); 
    		while (riprova==true) {
    		 
    			riprova=false;
    		 
    	 			bonusPlayer.moveTo(0,0);
    	 
    		 	for (i=0;i<numeroOstacoli;i++) { 
    				if (bonusPlayer.collisione(arrayOstacoli[i].rectX,arrayOstacoli[i].rectY,arrayOstacoli[i].dimX,arrayOstacoli[i].dimY))  {
    					riprova=true;
    				 	i=numeroOstacoli;
    				}
    	 		}
    		 	  
    		}
     	
    		bonusPlayer.pausa(false);
    		bonusPlayer.sposta(parametri.MOVEUPRIGHT);  
  
	 }
 
//--------------------------------------------------------------------------------------
//	
	 public void disegna_ostacoli() {
		
		 // Toggles every obstacle once attesaOstacolo passes timeoutOstacolo, giving a period of
		 // timeoutOstacolo+2 ticks: with 30, the counter rises from 0 to 31 and the toggle happens
		 // on the 32nd tick.
		 if (attesaOstacolo>timeoutOstacolo) {
			 for (int i=0;i<numeroOstacoli;i++) {
				 arrayOstacoli[i].alternate();
				 arrayOstacoli[i].autoHide();
			 }

			attesaOstacolo=0;
			return;
		} else 
			attesaOstacolo=attesaOstacolo+1;
	
		}

	//--------------------------------------------------------------------------------------
	//	
	public void disegna_player() {
	 
	// A collision flagged on the previous tick replaces this tick's move with a bounce, and the
	// command returned by rimbalzo replaces the player's command for the following ticks.
	if (collisioneConOstacolo) {
	 
		collisioneConOstacolo=false;
		
		commandPlayer=player.rimbalzo(disegnaPlayer.RIMBALZO_FERMO);
		 
		 return;	 
	 }
	  
 	player.sposta(commandPlayer);
}

//-------------------------------------------------------------------------------------------	
//	
	public void disegna_cibo() { 
		 // When the food's time runs out it is replaced elsewhere and counted as lost.
		 if (timeoutCibo<=0 ) {
			 resetCibo();
			 creaCiboTest();
			 foodLost=foodLost+1;
			 
		 } else {
			 timeoutCibo=timeoutCibo-1; 
		 }
		 
	}
	 
//-------------------------------------------------------------------------------------------	
//	
	public void disegna_bonus() {
		
		  // The speed bonus alternates between waiting, counted by attesaBonus, and visible,
		  // counted by timeoutBonus; resetBonus reloads both counters when it expires or is
		  // collected.
		  if (bonus.getState()) {
			   
			  if (timeoutBonus<=0) {
			 	 
			 	resetBonus();
			 	  
				  } else { 
					  
					  timeoutBonus=timeoutBonus-1;
				  }
			  
		  } else {
			  
			  if (attesaBonus<=0) {
					 
					creaBonusTest();
				 
				  } else { 
					  
					  attesaBonus=attesaBonus-1;
						  
				  }
			  
			}   
		 
		  // The teleport bonus has no lifetime counter: once placed it stays until collected, and
		  // then the next one waits attesaBonusTele ticks.
		  if (!bonusTele.getState())  
			  if (attesaBonusTele<=0)  
				  creaBonusTele(); 
			  else  
				  attesaBonusTele--;
		  
		  // The extra-life bonus works like the speed bonus, with its own wait and lifetime.
		  if (bonusPlayer.getState()) {
			   
			  if (timeoutBonusPlayer<=0) {
			 	 
	 			  resetBonusPlayer();
			 	  
				  } else { 
					  
					  timeoutBonusPlayer--;
				  }
			  
		  } else {
			  
			  if (attesaBonusPlayer<=0) {
					 
				  creaBonusPlayer();
				 
				  } else { 
					  
					  attesaBonusPlayer--;
						  
				  }
			  
			}   
		  
	}
	 
//-------------------------------------------------------------------------------------------	
//	
	public void disegna_segreto() { 
		
		// The bomb wait counts down, and a new bomb is launched once it reaches zero and none is
		// in flight.
		if (attesaBomba<=0) {
		//	bomba
		 
			 if (!bomba.getState()) creaBomba();
		  
		} else 
	 		 attesaBomba--;
		
		// ogni decimo della vita del mostro aumenta la difficoltà
		if ((totVitaMostro-contVitaMostro)%(totVitaMostro/10)==0) {
			
			// Difficulty rises once each time the damage reaches a multiple of a tenth of the
			// monster's life, 10 of 108. The flag blocks repeats at the same value and is cleared
			// when the damage moves off the multiple. At 30 damage the image becomes 1+30/21 = 2.
			if (!valoriAumentati){ 
				 contImgMostro = 1 + ((totVitaMostro-contVitaMostro)/(totVitaMostro/5));
				 aumentaValori();
				 // The new speeds are passed to the sprites at once.
				 mostro.setOffsets(1,velMostro,1);
				 bomba.setOffsets(1,velBomba,1);
			}
			
		} else valoriAumentati=false;
 
	}
	 
//-------------------------------------------------------------------------------------------	
//	
	public void aumentaValori() { 
		 // Each step lowers the monster and bomb offsets by 10 and 3, shortens the bomb wait by 40
		 // and makes obstacle toggling 3 ticks faster; three steps from the start give 110, 51
		 // and, at difficolta 1 with NUMERO_DIFFICOLTA 3, a wait of 480.
		 valoriAumentati   = true;   

			velMostro = velMostro - 10; 
		
			velBomba=velBomba-3;
			
			maxAttesaBomba=maxAttesaBomba-40;
			
			timeoutOstacolo=timeoutOstacolo-3;
		
	}
 
//--------------------------------------------------------------------------------------
//verifica cibo,goccia,ostacolo,player 
	 
public void verifica_collisione() { 
 
	int i;
	boolean trovato=false;
	
	// Player checks are skipped while a death animation runs.
	if (!animPlayer) {
	  
   		// Eating food ends speed and invulnerability, resets the player's image and places new
   		// food; the score is added in addPunteggio.
   		if (player.collisione(cibo.rectX,cibo.rectY,cibo.dimX,cibo.dimY)) { //CIBO ?!?
 			  
   			collisioneConCibo=true;
   			playerIndistruttibile=false; 
   			
		 	speedAttiva=false;
			player.speed(1);
			
			player.switchImage(1,2,2);
			resetCibo();
			creaCiboTest();
			  
			aggiornaScore=true;
	   
		} 
   		  
   		// An invulnerable player ignores rain and obstacles.
   		if (!playerIndistruttibile) {
  
   			trovato=false;
	   			for (i=0;i<numeroGocce;i++) {  
	   	 			
		   		 	// Only the first active drop touching the player is taken and erased.
		   		 	if ((arrayPioggia[i].attiva) && player.collisione(arrayPioggia[i].rectX,arrayPioggia[i].rectY,arrayPioggia[i].dimX,arrayPioggia[i].dimY)) { //GOCCIA ?!?
		   		 		
		   		 	  	 trovato=true;
		   		 	  	 arrayPioggia[i].cancella();
		   		 	   	
		   		 	  	 i=numeroGocce;
		   	  		}   
		  
	   			}	
	   		
	   			// A drop hit during the spawn animation is erased without harm. Otherwise obstacle
	   			// contact is flagged for the next tick's bounce, and a position clear of obstacles
	   			// is saved with salva.
	   			if ((trovato) && (playerBorn==false)) 
	   				mortePlayer();
	   			 
	   			else {
	   		 
	  		 		for (i=0;i<numeroOstacoli;i++) {
	  			 		
	  		 			if (player.collisione(arrayOstacoli[i].rectX,arrayOstacoli[i].rectY,arrayOstacoli[i].dimX,arrayOstacoli[i].dimY))  
	  		 				collisioneConOstacolo=true;
  		  			}
	  		  
	  		 		if (collisioneConOstacolo==false) player.salva(); 
  				 	
	   			}
   		}   
   			 
  		// The speed bonus is collected on contact.
  		if (bonus.getState()) if (player.collisione(bonus.rectX,bonus.rectY,bonus.dimX,bonus.dimY)) {  
 			numeroSpeed++; 
 			resetBonus();
 			aggiornaScore=true;
 		}	
	}
   	
   	if (bonusTele.getState())    {
  	 	  	 
   		// While the player animates or does not touch it, the teleport bonus bounces off
   		// obstacles; otherwise the contact grants a teleport charge.
   		if ((animPlayer)|| (!player.collisione(bonusTele.rectX,bonusTele.rectY,bonusTele.dimX,bonusTele.dimY))) {
  	 				  
    		boolean urta=false;
    	 		 
    			for (i=0;i<numeroOstacoli;i++) {
    			 		
    		 			if (bonusTele.collisione(arrayOstacoli[i].rectX,arrayOstacoli[i].rectY,arrayOstacoli[i].dimX,arrayOstacoli[i].dimY))  
    		 				urta=true;
    	  		  	}
    	  		  
    	 		 	if (urta) bonusTele.rimbalzo(disegnaPlayer.RIMBALZO_ALTERNATO); else bonusTele.salva(); 
    	 		  	
     	} else {
   	 			  
   			numeroTeleport++;  
   			resetBonusTele();
  			aggiornaScore=true;
  		 
   		}
    	 		 		 
	}	 		
   	
   	
   	
   	// The extra-life bonus follows the same rule and grants a life.
   	if (bonusPlayer.getState())    {
 	 	  	 
  		if ((animPlayer)|| (!player.collisione(bonusPlayer.rectX,bonusPlayer.rectY,bonusPlayer.dimX,bonusPlayer.dimY))) {
 	 				  
   		boolean urta=false;
   	 		 
   			for (i=0;i<numeroOstacoli;i++) {
   			 		
   		 			if (bonusPlayer.collisione(arrayOstacoli[i].rectX,arrayOstacoli[i].rectY,arrayOstacoli[i].dimX,arrayOstacoli[i].dimY))  
   		 				urta=true;
   	  		  	}
   	  		  
   	 		 	if (urta) bonusPlayer.rimbalzo(disegnaPlayer.RIMBALZO_ALTERNATO); else bonusPlayer.salva(); 
   	 		  	
    	} else {
  	 			  
  			numeroPlayer++;  
  			resetBonusPlayer();
 			aggiornaScore=true;
 		 
  		}
   	 		 		 
	}
   	
   	
   	if (MiaMIDlet.livello==(parametri.NUMERO_LIVELLI+1)) { 
    		
   	    if (!animPlayer) {
    		 
   	    	// Touching the monster costs it one life and kills the player, unless that was its
   	    	// last life, in which case the game is won.
   	    	if (player.collisione(mostro.rectX,mostro.rectY,mostro.dimX,mostro.dimY)) {
    		 
    		 	animMostro=true;
    		 	animazione(true);
    		 
    		 	contVitaMostro--;
    		 	if (contVitaMostro>0) mortePlayer(); else vittoria();
    	 
   	    	} else if (colpo.getState()) {  
      		
   	    		// A shot that misses the monster stops at the first obstacle it hits. A hit costs
   	    		// the monster one life and triggers the score bonus, and the game is won when its
   	    		// life reaches zero.
   	    		if (!colpo.collisione(mostro.rectX,mostro.rectY,mostro.dimX,mostro.dimY))    {
   		 		 	 
   		 			boolean urta=false;
   	   		 		 
   		 			for (i=0;i<numeroOstacoli;i++) {
   		 			 		
   		 		 		if (colpo.collisione(arrayOstacoli[i].rectX,arrayOstacoli[i].rectY,arrayOstacoli[i].dimX,arrayOstacoli[i].dimY)) {
   		 		 			urta=true;
   		 		 			i=numeroOstacoli;
   	   		 	 		}
   		 		 	}		 
   	   		  
   	   		 		if (urta) colpo.stop();  
      		 
   	    		 } else {
   		 				
   	    			animMostro=true;
   	    			
   	    			mostroColpito=true;
   	    			
   	    			colpo.stop();
       	    		 
   	    			contVitaMostro=contVitaMostro-1;
   	    			
   	    			if (contVitaMostro<=0) vittoria(); else {
   	    		 		
   	    				animazione(true);
   	    			
   	    				playerIndistruttibile=false;
   	 	    		}
   	    		}
   				 
   	    		// A shot touching a bomb is stopped, and the bomb's animation ends with
   	    		// resetBomba.
   	    		if (bomba.getState())
   	    			if (colpo.collisione(bomba.rectX,bomba.rectY,bomba.dimX,bomba.dimY)) {
   		 
   	    			colpo.stop();
   	    		 		
   	    			mostroColpito=true;
   	    		 	 
   	    			animBomba=true;
   	    			animazione(true); 
   	    		
   	    		} 
   				 
       		}
    		 
    	}
    
   	    // The monster moves on its own: on an obstacle it bounces backwards, otherwise its
   	    // position is saved.
   	    boolean urta=false;
   		 
   	    for (i=0;i<numeroOstacoli;i++) {
   		if (mostro.collisione(arrayOstacoli[i].rectX,arrayOstacoli[i].rectY,arrayOstacoli[i].dimX,arrayOstacoli[i].dimY)) {
   		 	 	urta=true;
   		 	 	i=numeroOstacoli;
   		 
   		} 
   	    }
   		  
   	    if (urta)  mostro.sposta(mostro.rimbalzo(disegnaPlayer.RIMBALZO_INDIETRO));  
   		else mostro.salva(); 
       		
    	// A bomb in flight kills the player on contact unless the player is already animating;
    	// otherwise it bounces off obstacles. The early returns skip the rest of the bomb
    	// handling.
    	if (bomba.getState()) {
    		if (!animBomba) {
    	 	  
    			if (!animPlayer) 
    				if (player.collisione(bomba.rectX,bomba.rectY,bomba.dimX,bomba.dimY)) {
    					animBomba=true;
    				
    					mortePlayer();
    				
    					return;
    				} 
       	   	 
    			urta=false;
    		 
    			for (i=0;i<numeroOstacoli;i++) {
    			 		
    				if (bomba.collisione(arrayOstacoli[i].rectX,arrayOstacoli[i].rectY,arrayOstacoli[i].dimX,arrayOstacoli[i].dimY)) {
    					urta=true;
    					i=numeroOstacoli;
    				} 
    			}
       			  
    			if (urta)  { 
    				bomba.sposta(bomba.rimbalzo(disegnaPlayer.RIMBALZO_ALTERNATO));  
    				return;
    			}
       			else bomba.salva();
  			 }
    	}  
   	}
     
}

//--------------------------------------------------------------------------------------
//	

public void mortePlayer() {
	
	// Losing the last life ends the game; otherwise the player is marked dead and respawns when
	// the animation ends. Either way the death animation starts and speed goes back to normal.
	numeroPlayer--; 
	if (numeroPlayer<=0) {
		gameOver=true;
    } else 
    	playerDead=true;
	
	animPlayer=true;
	animazione(true);
 	
	playerIndistruttibile=false;
	
	speedAttiva=false;
	player.speed(1); 
	aggiornaScore=true;
	 
}

//--------------------------------------------------------------------------------------
//	

public void vittoria() {
	
	// Winning starts a 40-tick animation, and its end pauses the game to show the win panel.
	gameWon=true;
	animazione(true);
	
	playerIndistruttibile=false;
 	aggiornaScore=true;
	
}

//--------------------------------------------------------------------------------------
//	

public void animazione(boolean avvia) {
	
	// Starting an animation sets a 10-tick countdown, or 40 for a spawn or a win; the player image
	// comes from the first of these states that holds.
	if (avvia) {
		contAnimazione=10;
		
		if (playerBorn) { 
			player.switchImage(2,4,1); 
			contAnimazione=40; 
			
		} else if (gameWon) { 
			
			player.switchImage(1,1,0); 
			contAnimazione=40; 
			
		} else	if ((animPlayer) || (playerDead) || (gameOver)) {
			player.switchImage(1,5,1); 
	
		}
		
		 
		// The monster's hit image and the bomb's second image are shown for the same countdown.
		if (animMostro) mostro.switchImage(6,contImgMostro,1);
		  
		if (animBomba) bomba.switchImage(2,1,1);
					
		 
	} else if (contAnimazione>0) {

		// Called once per tick: the countdown falls to 1 and the next call ends the animation, so
		// a countdown of 10 ends on the tenth call.
		if (contAnimazione>1) {
			contAnimazione--;
		
		} else {
			
				contAnimazione=0;
			
				if (playerBorn) {
					
					playerBorn=false;
					
					player.switchImage(1,2,2);
		        } 
				 	 
				// A game over, a death or a win pauses through the MIDlet, so paint shows the
				// matching panel.
				if (playerDead || gameOver || gameWon) MiaMIDlet.pauseGame(false);
			    
				if (animMostro)  {
					mostro.switchImage(contImgMostro,0,0);
					animMostro=false;
				} 
			  
				if (animBomba) { 			
	 				bomba.switchImage(1,0,0);
	 
	 				resetBomba(); 
	 				
	 				animBomba=false;
				}  
					
				if (animPlayer) {

					animPlayer=false; 
			    
					// After a death the player goes back to the spawn point, every drop is erased
					// and playerBorn is set, so resumeGame starts the spawn animation.
					if (playerDead)  { 
			    	
			    		player.reset(playerStartX,playerStartY); 
			    		
			    		player.salva();
			    			
			    		player.switchImage(1,2,2);
			    		
			    			int i;
						for (i=0;i<numeroGocce;i++) {
					 
			    			arrayPioggia[i].cancella();
			    	 	}
			    		
			    		playerBorn=true;
			   	 	
			   }}
			 
		}
			
	}
	 	
}
	    
//--------------------------------------------------------------------------------------
//	
	public void resetBonus() {
	 
		bonus.stop(); 
		 
		// Wait 600 + attesa*3 ticks, then stay visible for 160*attesa; with attesa 3 that is 609
		// and 480.
		attesaBonus = 600+MiaMIDlet.attesa*3;
		 
		timeoutBonus=160*MiaMIDlet.attesa;
	 
	}
	
	
//--------------------------------------------------------------------------------------
//	
	public void resetBonusTele() {
		
		 bonusTele.stop();
		 
	    // Wait before the next teleport bonus: 1000 + attesa*3 ticks.
	    attesaBonusTele=1000+MiaMIDlet.attesa*3;
	 
	}
	
	
//--------------------------------------------------------------------------------------
//	
	public void resetBonusPlayer() {
	 
		bonusPlayer.stop();
		 
		// Extra-life bonus: wait 1500 + attesa*3 ticks, then stay visible 120 + attesa*3.
		attesaBonusPlayer=1500+MiaMIDlet.attesa*3;
	    timeoutBonusPlayer=120+MiaMIDlet.attesa*3;
	    
	}
	
//--------------------------------------------------------------------------------------
//	
	public void resetBomba() {
	 
		// Stops the bomb and reloads its wait from maxAttesaBomba, which aumentaValori may have
		// lowered.
		bomba.stop();	
		attesaBomba=maxAttesaBomba;
		
	}
	
//--------------------------------------------------------------------------------------
//	
	public void resetCibo() {
	 
		cibo.stop();			  
		
		// Food lifetime is (70 + NUMERO_DIFFICOLTA*10)*attesa - difficolta*10; with
		// NUMERO_DIFFICOLTA 3, attesa 2 and difficolta 1 that is 190 ticks.
		timeoutCibo=((70+(parametri.NUMERO_DIFFICOLTA*10))*MiaMIDlet.attesa)-(MiaMIDlet.difficolta*10);
		
		 // A random food picture is chosen for the next item.
		 int imgCibo=Parametri.casuale(0,parametri.NUMERO_IMG_CIBO-1,0);
		 
		 if (imgCibo>parametri.NUMERO_IMG_CIBO) imgCibo=parametri.NUMERO_IMG_CIBO;
		 
		 cibo.setImages("/cibo"+imgCibo+".png",null);
		 
	}
//-------------------------------------------------------------------------------------------	
//	
	public void addPunteggio() {
		
	if (collisioneConCibo) {
		
			collisioneConCibo=false;
			
			// Each food item is worth difficolta*livello points, so 6 on level 3 at difficulty 2.
			punti=punti+(MiaMIDlet.difficolta*MiaMIDlet.livello);
			
			contPuntiPlayer=contPuntiPlayer+(MiaMIDlet.difficolta*MiaMIDlet.livello);
			contPuntiSpeed=contPuntiSpeed+(MiaMIDlet.difficolta*MiaMIDlet.livello);
	   		
			food=food+1;
			
	 		contPuntiLivello=contPuntiLivello+1;
	 		
			// Food needed per level is livello*PUNTI_CAMBIO_LIVELLO*difficolta +
			// PUNTI_CAMBIO_LIVELLO; with 5, level 2 and difficulty 1 that is 15. On the secret
			// level the counter resets, but no level change follows.
			if (contPuntiLivello>=((MiaMIDlet.livello*parametri.PUNTI_CAMBIO_LIVELLO*MiaMIDlet.difficolta+parametri.PUNTI_CAMBIO_LIVELLO))) {
	  				
	 			contPuntiLivello=0;
	  			
	 			if (MiaMIDlet.livello<(parametri.NUMERO_LIVELLI+1)) {
	  					
	 				// Finishing the last normal level for the first time unlocks the secret level.
	 				if (MiaMIDlet.livello==parametri.NUMERO_LIVELLI) {
						if (MiaMIDlet.livelloSegreto==0 ) {
							livelloSegretoSbloccato=true;
							MiaMIDlet.livelloSegreto=1;
						}
	 				}
	 		 		 
	 				// The player goes back to the start, the game is paused and the next level is
	 				// set up; cambioLivello keeps the level panel up until resume.
	 				player.reset(playerStartX,playerStartY); 
						
					player.salva();
	     					   
	 				MiaMIDlet.pauseGame(false); 
					impostaLivello(true);
					cambioLivello=true;
					
	 			}
			}
			
	  		aggiornaScore=true;
	  		
		} else if (mostroColpito) {
  			mostroColpito=false;
 			
  			// A monster hit is worth 10 + difficolta points.
  			punti=punti+10+MiaMIDlet.difficolta;;
			
 			contPuntiPlayer=contPuntiPlayer+10+MiaMIDlet.difficolta;;
			contPuntiSpeed=contPuntiSpeed+10+MiaMIDlet.difficolta;
    		
 	   		aggiornaScore=true;
  		}
	 
		// Life and speed rewards reset their counters to 0, so points above the threshold are
		// dropped.
		if (contPuntiPlayer>=parametri.PUNTI_PLAYER) {
			numeroPlayer=numeroPlayer+1;
			contPuntiPlayer=0;
			aggiornaScore=true;
	 
		}
		
		if (contPuntiSpeed>=parametri.PUNTI_SPEED) {
			numeroSpeed=numeroSpeed+1;
			contPuntiSpeed=0;
			aggiornaScore=true;
	 
		}
		
	}
 	 
//-------------------------------------------------------------------------------------------
// salva record e livello massimo raggiunto
public void saveRecord() { 
	// Writes through MiaMIDlet.saveRecord only for a new high score, a newly unlocked secret level
	// or a deeper level reached; the recorded maximum level is capped at NUMERO_LIVELLI.
	if ((punti>MiaMIDlet.record) || (livelloSegretoSbloccato) || MiaMIDlet.livelloMax<MiaMIDlet.livello) { 
	
		livelloSegretoSbloccato=false;
		 
		if (punti>MiaMIDlet.record) {
			
			MiaMIDlet.record = punti;
			// The record holder's name is copied from the current player name.
			MiaMIDlet.nomeRecord=new String(MiaMIDlet.nomePlayer);
		}
		
	 
		if (MiaMIDlet.livello>MiaMIDlet.livelloMax)
			if (MiaMIDlet.livello>parametri.NUMERO_LIVELLI)
				MiaMIDlet.livelloMax = parametri.NUMERO_LIVELLI;
			else
				MiaMIDlet.livelloMax = MiaMIDlet.livello;
		
	 
		MiaMIDlet.saveRecord(); 
		 
	}
} 
 
//-------------------------------------------------------------------------------------------
// save gioco
public void saveGame() {
	  
	// Copies into the MIDlet's save fields the state that continueGame restores; gameSaved is
	// called only while giocoSalvato is false.
	MiaMIDlet.save_player_rectX=player.rectX;
	MiaMIDlet.save_player_rectY=player.rectY;
	
	MiaMIDlet.save_cibo_rectX=cibo.rectX;
	MiaMIDlet.save_cibo_rectY=cibo.rectY; 

	MiaMIDlet.save_livello=MiaMIDlet.livello;
	
	MiaMIDlet.save_difficolta=MiaMIDlet.difficolta;
	
	MiaMIDlet.save_punti=punti;
	MiaMIDlet.save_food=food;
	MiaMIDlet.save_foodLost=foodLost;
	
	MiaMIDlet.save_player=numeroPlayer;
	MiaMIDlet.save_speed=numeroSpeed;
	MiaMIDlet.save_teleport=numeroTeleport;
	MiaMIDlet.save_vitaMostro=contVitaMostro;
 	
	MiaMIDlet.save_puntiLivello=contPuntiLivello;
	
	if (!MiaMIDlet.giocoSalvato) MiaMIDlet.gameSaved(); 
} 

public void destroy() {
	
	// Ends the tick loop after its current pass and drops the image and helper references.
	thread = null; 
	
	strTitoloLivello=null;
	
	imgSfondoCur   =null;    
	imgSfondo      =null;       
	imgVittoria    =null;         
	imgSegreto     =null;          
	imgGameOver    =null;        
	  
	Parametri=null;
}

}
