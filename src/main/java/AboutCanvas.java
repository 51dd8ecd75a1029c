/*
 * Shows the splash sequence, record, instructions and memory screens on one canvas, and setContest
 * chooses which one. A background thread, started by the constructor, sleeps timeSleep ms per
 * loop. While the canvas is visible and maxFrame is positive, it calls gesFrames, which advances
 * curFrame and repaints. paint then picks what to draw from contesto and curFrame.
 * impostaIstruzioni builds the instruction pages once into parallel [page][row] arrays of text,
 * font, spacing, x, anchor and colour, and key presses move among them through cambioPagina.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements Runnable so the same object is both the drawing surface and the body of its own
 * animation thread.
 */
class AboutCanvas extends Canvas implements Runnable {
  
  parametri Parametri   = null;
  /**
   * Cleared by destroy; run loops only while this is non-null, so setting it to null ends the
   * animation after the current sleep.
   */
  Thread thread         = null;
  /**
   * Source of the totalMemory and freeMemory figures shown on the memory screen.
   */
  Runtime rnt           = null;
  
  private Image imgSfondo = null;
  private Image imgLogo   = null;
  /**
   * Indexed [page][row] with pages 1 to numPagine and rows 0 to 9; page index 0 is allocated but
   * never filled.
   */
  private String[][] strHelp = null;
  private Font[][] fntHelp = null;
  
  public static final int LOGO = 0;
  public static final int RECORD = 1;
  public static final int ISTRUZIONI = 2;
  public static final int MEMORIA = 3;  
  /**
   * Frames per logo sequence step; with the 100 ms sleep each step shows for roughly three
   * seconds.
   */
  private final int DURATA_PAGINA = 30;
  public m1gen_sgE01 MiaMIDlet = null;
  
  private int contesto;    // 0 = logo / 1 = record / 2 = istruzioni / 3 = memoria
  private int timeSleep;     // tempo tra due frames
  private int curFrame;      // numero frame corrente
  private int maxFrame;      // numero di frames max per il conteso
  private int timeoutFrame;
  private int paginaCur;     // pagina corrente nelle istruzioni
  /**
   * Set to 6 by impostaIstruzioni and also used as the highest valid page index.
   */
  private int numPagine; 

  
  private int hTitolo;       // altezza dei titoli
  private int hTesto;        // altezza del testo del menu' istruzioni
  private int xSinistra;     // posizione x testo laterale
  private int xCentro;       // posizione x al centro
  private byte action = parametri.MOVEDOWN;   // direzione come tastierino: 2 su, 8 giu', 4 sinistra, 6 destra
  private int[][] hHelp = null;
  private int[][] xHelp = null;
  private int[][] aHelp = null;  // allineamento della scritta
  private int[][] cHelp = null;   // colore fonte schermata about
  /**
   * Countdown of paints during which the WAIT PLEASE overlay is drawn; each paint lowers it by
   * one.
   */
  private int attesa = 0;
  /**
   * Set only by showNotify and hideNotify, so the thread stops advancing frames while the canvas
   * is hidden.
   */
  private boolean canvasVisibile = false;
       
  /**
   * Starts in LOGO with maxFrame 2, so until setContest runs the counter just cycles 1 to 3 and
   * the logo step is drawn. impostaIstruzioni runs before the thread starts, so the help arrays
   * exist before any paint, and it reads getWidth at this point to fix the centre x.
   */
  public AboutCanvas( m1gen_sgE01 midlet ) { 
    rnt = Runtime.getRuntime();
    this.Parametri= new parametri();
    this.thread = new Thread(this);
    attesa = 0;
    contesto = LOGO;
    curFrame = 1;
    maxFrame = 2;
    timeSleep = 100;  
    MiaMIDlet = midlet;
      
    // A missing or unreadable image leaves the field null, and paint then skips drawing it.
    try {
      imgLogo = Image.createImage("/logoMax.png");
    } catch ( Exception e ) {
      imgLogo = null;
    }
    
    try {
      imgSfondo = Image.createImage("/logo.png");
    } catch ( Exception e ) {
      imgSfondo = null;
    }
    
    impostaIstruzioni();  
    thread.start();
  }
  
  protected void hideNotify() {
    canvasVisibile = false;
  }
  
  protected void showNotify() {
    canvasVisibile = true;
  }
      
  public void run() {
    // Checked once per loop, so destroy takes effect after at most one sleep plus one frame.
    while ( thread != null ) {
      try {
	Thread.sleep(timeSleep);
        // A maxFrame of zero, as set for instructions and memory, stops automatic repaints; those
        // screens redraw only on key presses or when the platform asks for a repaint.
        if ( canvasVisibile == true && maxFrame > 0 ) { gesFrames(); }
      } catch (Exception e) {
        System.out.println("\n\n Error running MIDlet!!! (disegnaPlayer)\n");
      }
    }
  }
      
    
  /**
   * disegna la schermata del contesto corrente: logo, record, istruzioni, memoria
   */
  protected void paint(Graphics g) {

    // In LOGO the frame number picks the step: frames 1-29 show the logo, 30-59 PRESENTS, 60-119
    // the framed production page and 120-149 the prompt. With maxFrame 150 the counter reaches 151
    // before wrapping, and frames 150 and 151 match no branch.
    if ( contesto == LOGO ) {
      
      if ( curFrame < DURATA_PAGINA  ) {   // Logo
        g.setColor(0x00000000);
	g.fillRect(0, 0, getWidth(), getHeight());

          
	if ( imgLogo != null ) {
	  int x = 0;
	  int y = 0;            
	  // Centres the image; if it is larger than the screen the offset goes negative and it is
	  // clipped evenly on both sides.
	  x = ( getWidth() - imgLogo.getWidth() ) / 2;
	  y = ( getHeight() - imgLogo.getHeight() ) / 2;
	  g.drawImage(imgLogo, x, y, Graphics.TOP|Graphics.LEFT );
	}
          
	// scritta del sito sotto il logo 
	g.setColor(0x00FFFFFF);
	g.setFont( Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_UNDERLINED, Font.SIZE_SMALL) );
	g.drawString("www.studio.example!", getWidth()/2, getHeight() - 10, Graphics.HCENTER|Graphics.BOTTOM);
          
      } else if ( curFrame >= DURATA_PAGINA && curFrame < ( DURATA_PAGINA * 2)  ) {
        
	g.setColor(0x00000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0x00FFFFFF);
        Font fontTempo = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        g.setFont(fontTempo);
        // Subtracting half the font height from the centre with a TOP anchor centres the text
        // vertically.
        g.drawString("PRESENTS", getWidth()/2, getHeight()/2 - fontTempo.getHeight()/2, Graphics.HCENTER|Graphics.TOP);
	g.setFont( Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_UNDERLINED, Font.SIZE_SMALL) );
	g.drawString("www.studio.example!", getWidth()/2, getHeight() - 10, Graphics.HCENTER|Graphics.BOTTOM);
          
      } else if ( curFrame >= ( DURATA_PAGINA * 2 )  
        && curFrame < ( DURATA_PAGINA * 4)  ) {
        
	// dettagli produzione
        g.setColor(0x00000000);
        g.fillRect(0, 0, getWidth(), getHeight());
   
	g.setColor(0x00FF0000); 
	g.fillRect(5, 5, getWidth()-10, getHeight()-10);
	g.setColor(0x00FFFF00);
	g.drawRect(7, 7, getWidth()-14, getHeight()-14);

	if ( imgSfondo != null ) {
	  int x = 0;
	  int y = 0;
	  x = ( getWidth() - imgSfondo.getWidth() ) / 2;
	  y = ( getHeight() - imgSfondo.getHeight() ) / 2;
	  g.drawImage(imgSfondo, x, y, Graphics.TOP|Graphics.LEFT );
	}
         
	Font fontDemo = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
	  g.setFont(fontDemo);
          g.setColor(0x00FFFF00);   
          // The three lines appear one after another as the frame passes 70, 80 and 90, about one
          // second apart at 100 ms per frame.
          if ( curFrame > 70 ) {
	    g.drawString("Scemo", getWidth()/2, getHeight()/4 - fontDemo.getHeight()/2, Graphics.HCENTER|Graphics.TOP);
	  }
          if ( curFrame > 80 ) {
	    if ( 4 <= 0 ) {
              g.drawString("Game!", getWidth()/2, getHeight()/2 - fontDemo.getHeight()/2, Graphics.HCENTER|Graphics.TOP);
	    } else {
              g.drawString("* DEMO *", getWidth()/2, getHeight()/2 - fontDemo.getHeight()/2, Graphics.HCENTER|Graphics.TOP);
	    }
          }

          if ( curFrame > 90 ) {
            g.drawString("2003", getWidth()/2, (getHeight()/4)*3 - fontDemo.getHeight()/2, Graphics.HCENTER|Graphics.TOP);
          }
	
      } else if ( curFrame >= ( DURATA_PAGINA * 4)  && curFrame < ( DURATA_PAGINA * 5)  ) {
        
        // dettagli produzione
        g.setColor(0x00000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0x00FF0000); 
        g.fillRect(5, 5, getWidth()-10, getHeight()-10);
        g.setColor(0x00FFFF00);
        g.drawRect(7, 7, getWidth()-14, getHeight()-14);
        if ( imgSfondo != null ) {
	  int x = 0;
	  int y = 0;
	  x = ( getWidth() - imgSfondo.getWidth() ) / 2;
	  y = ( getHeight() - imgSfondo.getHeight() ) / 2;
	  g.drawImage(imgSfondo, x, y, Graphics.TOP|Graphics.LEFT );
	}
         
	Font fontDemo = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	g.setFont(fontDemo);
        
        // Alternating colour on even and odd frames makes the prompt blink at the frame rate.
        if ( curFrame % 2 == 0 ) {
          g.setColor(0x00FFFF00);   
        } else {
          g.setColor(0x00FF99FF);
        }
        
	// attesa is read here before the decrement at the end of paint, so the prompt turns to WAIT
	// PLEASE for the same paints that draw the overlay.
	if ( attesa == 0 ) {
	  g.drawString("PRESS 'GO!'", getWidth()/2, getHeight()/2 - fontDemo.getHeight()/2, Graphics.HCENTER|Graphics.TOP);
	} else {
	  g.drawString("WAIT PLEASE", getWidth()/2, getHeight()/2 - fontDemo.getHeight()/2, Graphics.HCENTER|Graphics.TOP);
	}

      }
    } else if ( contesto == RECORD ) {
      
      // sfondo
      g.setColor(0x00000000);
      g.fillRect(0, 0, getWidth(), getHeight());
      g.setColor(0x00FF0000); 
      g.fillRect(5, 5, getWidth()-10, getHeight()-10);
      g.setColor(0x00FFFF00);
      g.drawRect(7, 7, getWidth()-14, getHeight()-14);
      
      Font fontTempo = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
      g.setFont(fontTempo);
      g.setColor(0x00FF99FF);
      // A record of zero or less counts as no record, and then the holder, unlocked level and
      // secret-level lines are not drawn.
      if ( MiaMIDlet.record > 0  ) {      
	g.drawString("Record: "+MiaMIDlet.record, getWidth()/2, 10, Graphics.HCENTER|Graphics.TOP);
        g.drawString("by "+MiaMIDlet.nomeRecord, getWidth()/2, 10+fontTempo.getHeight()+2, Graphics.HCENTER|Graphics.TOP);
        Font fontRicorda = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	g.setFont(fontRicorda);
        // The unlocked line sits one small-font height above the secret-level line, and both are
        // bottom-anchored 15 pixels from the lower edge.
        g.drawString("unlocked: lv "+MiaMIDlet.livelloMax, getWidth()/2, getHeight()-15-fontRicorda.getHeight(), Graphics.HCENTER|Graphics.BOTTOM);

        if ( MiaMIDlet.livelloSegreto == 1 ) {
          g.drawString("secret level", getWidth()/2, getHeight()-15, Graphics.HCENTER|Graphics.BOTTOM);
        }
      } else {
        g.drawString("NO Record !", getWidth()/2, getHeight()/2 - fontTempo.getHeight()/2, Graphics.HCENTER|Graphics.TOP);
      }
	      
    } else if ( contesto == ISTRUZIONI ) {
            
      g.setColor(0x00FF0000); 
      g.fillRect(0, 0, getWidth(), getHeight());
      // Each row's height is added to y before the row is drawn with a bottom anchor, so hHelp
      // acts as the gap above that row's baseline. For example, the title height puts the first
      // baseline at 1 plus the title font height.
      int y = 1;
      int riga = 0;
      // Rows are drawn up to the first null string. Every page must keep a null within its 10
      // slots, because a page filled through index 9 would make this loop read index 10.
      while ( strHelp[paginaCur][riga] != null  ) {
        y += hHelp[paginaCur][riga];
        writeText(g, fntHelp[paginaCur][riga], strHelp[paginaCur][riga], cHelp[paginaCur][riga], xHelp[paginaCur][riga], y, aHelp[paginaCur][riga] );
        riga++;
      }
       
      // The hint is hidden on page 6, although cambioPagina still wraps from there to page 1.
      if ( paginaCur < numPagine ) {
        g.setFont(Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
	g.setColor(0x00FF99FF);
	g.drawString("<= continue =>", getWidth()/2, getHeight()-2, Graphics.HCENTER|Graphics.BOTTOM);
      }
        
    } else if ( contesto == MEMORIA ) {
      
      // sfondo
      g.setColor(0x00FF0000);
      g.fillRect(0, 0, getWidth(), getHeight());
      
      g.setColor(0x00FF99FF);
      Font fontMemoria = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
      g.setFont(fontMemoria);
      
      g.drawString("MEMORY", getWidth()/2, fontMemoria.getHeight()+2, Graphics.HCENTER|Graphics.BOTTOM);
      g.setColor(0x00FFFFFF);
      g.setFont( Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL) );
      // Values are read at paint time; with maxFrame 0 for this screen they refresh only when the
      // canvas is repainted for another reason.
      g.drawString("total: "+rnt.totalMemory(), 5, 35, Graphics.LEFT|Graphics.BOTTOM);
      g.drawString("free: "+rnt.freeMemory(), 5, 45, Graphics.LEFT|Graphics.BOTTOM);
    }
    
    // Drawn after every context, so the overlay sits on top of whatever screen is showing.
    if ( attesa > 0 ) { 
      attesa--;
      Font fontAttesa = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
      int hBarre = fontAttesa.getHeight()+6;
	
      g.setColor(0x00FFFFFF);
      g.fillRect(10, getHeight()/2 - hBarre/2 , getWidth()-20, hBarre);
      g.setFont(fontAttesa);
      g.setColor(0x00FF0000);
      g.drawString("WAIT PLEASE", getWidth()/2, getHeight()/2 - fontAttesa.getHeight()/2, Graphics.HCENTER|Graphics.TOP);
    }
  }

  public void writeText(Graphics g, Font fonte, String strTesto, int colCar, int x, int y, int allin) {
    // A null font or a negative colour keeps the Graphics' current setting, letting callers reuse
    // the previous font or colour.
    if ( fonte != null ) { g.setFont(fonte); }
      if ( colCar > -1 ) { g.setColor(colCar); }
      g.drawString(strTesto, x, y, allin);
  }
  
  /**
   * Only stores the count; the overlay appears on the following paints, which the thread triggers
   * on its own only in contexts with a positive maxFrame.
   */
  public void wait(int attesaInput) {
    attesa = attesaInput;
  }

  /**
   * Always restarts the counter at 1, so re-entering LOGO replays the sequence from the logo step.
   * A value outside the four constants changes contesto but leaves maxFrame as it was, and paint
   * then draws only the overlay.
   */
  public void setContest(int nContesto) {
    contesto = nContesto;
    curFrame = 1;
    if ( contesto == LOGO ) {
        maxFrame = DURATA_PAGINA * 5;
    } else if ( contesto == RECORD ) {
        // The record screen does not depend on the frame number; the cycling counter just keeps it
        // repainting about every tenth of a second.
        maxFrame = 20;
    } else if ( contesto == ISTRUZIONI ) {
        maxFrame = 0;
    } else if ( contesto == MEMORIA ) {
        maxFrame = 0;
    }
  }
  
  /**
   * Forward is down or left and backward is up or right, each wrapping: forward from page 6 goes
   * to 1, and backward from page 1 goes to 6.
   */
  public void cambioPagina() {
            
    if ( contesto == ISTRUZIONI ) {
      if ( action == parametri.MOVEDOWN || action == parametri.MOVELEFT ) {
        if ( paginaCur >= numPagine ) {
	  paginaCur = 1;
        } else {
	  paginaCur++;
        }
      } else if ( action == parametri.MOVEUP || action == parametri.MOVERIGHT )  {
        if ( paginaCur <= 1 ) {
	  paginaCur = numPagine;
        } else {
	  paginaCur--;
        }
      }
      repaint();
    }
    
  }
    
  
  /**
   * With maxFrame 20 the counter runs 1, 2, up to 21 and then back to 1, because the reset happens
   * only once it already exceeds maxFrame.
   */
  public void gesFrames() {
    if ( curFrame > maxFrame ) {
      curFrame = 1;
    } else {
      curFrame++;
    }
      
    repaint();
    
  }

  public void impostaIstruzioni() {
    // The arrays get numPagine plus one pages so that pages can be numbered from 1.
    numPagine = 6;
    // 10 righe di testo per ogni pagina, la prima riga null chiude la pagina
    strHelp = new String[numPagine + 1][10];
    fntHelp = new Font[numPagine + 1][10];
    xHelp = new int[numPagine + 1][10];
    hHelp = new int[numPagine + 1][10]; 
    aHelp = new int[numPagine + 1][10];
    cHelp = new int[numPagine + 1][10];
    int paginaIns = 1;
    paginaCur = 1;
    int riga = 0;
    Font fontTitolo = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    Font fontParolina = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    Font fontTesto = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_UNDERLINED, Font.SIZE_SMALL);    

    hTitolo = fontTitolo.getHeight();
    hTesto = fontParolina.getHeight();
    int hScrittaTesto = fontTesto.getHeight();
    xSinistra = 3;
    // Uses the width known at construction; the centre is not recomputed later.
    xCentro = getWidth()/2;
    int xLeft = Graphics.LEFT|Graphics.BOTTOM;
    int xCenter = Graphics.HCENTER|Graphics.BOTTOM;
    // First fills every page with defaults: row 0 is a centred title, and rows 1 to 9 are small
    // body text, centred on pages 1 and 2 and left-aligned at xSinistra from page 3. The blocks
    // below then override single rows.
    for ( int pagina = 1; pagina <=numPagine; pagina++ ) {
      fntHelp[pagina][0] = fontTitolo;
      xHelp[pagina][0] = xCentro;
      hHelp[pagina][0] = hTitolo;
      aHelp[pagina][0] = xCenter;
      cHelp[pagina][0] = 0x00FFFF00;       
      riga = 1;
      while ( riga < 10 ) {
	fntHelp[pagina][riga] = fontParolina;
	hHelp[pagina][riga] = hTesto;
	cHelp[pagina][riga] = 0x00FFFFFF;
	if ( pagina < 3 ) {
	  xHelp[pagina][riga] = xCentro;
	  aHelp[pagina][riga] = xCenter;
        } else { 
	  xHelp[pagina][riga] = xSinistra;
	  aHelp[pagina][riga] = xLeft;
        }
	riga++;
      }
    }
    
    // Each block fills rows with riga++, so afterwards riga equals that page's row count and
    // riga-k names a fixed row. The overrides depend on these exact counts and shift if a line is
    // added or removed above them.
    riga = 0;    
    strHelp[paginaIns][riga++] = new String("INSTRUCTIONS");
    strHelp[paginaIns][riga++] = new String("Brothers of Scemo");
    strHelp[paginaIns][riga++] = new String("'the piggy' has been");
    strHelp[paginaIns][riga++] = new String("trasformed into sausages");
    strHelp[paginaIns][riga++] = new String("by Dark Butcher. You must");
    strHelp[paginaIns][riga++] = new String("complete "+parametri.NUMERO_LIVELLI+"levels and");
    strHelp[paginaIns][riga++] = new String("kill the butcher to save");    
     strHelp[paginaIns][riga++] = new String("them from the barbeque!");    
    
    paginaIns++;
    riga = 0;
    strHelp[paginaIns][riga++] = new String("During the travel you may");
    strHelp[paginaIns][riga++] = new String("prepare yourself for the");
    strHelp[paginaIns][riga++] = new String("final challenge collecting");
    strHelp[paginaIns][riga++] = new String("all the food. There will be");
    strHelp[paginaIns][riga++] = new String("doors and invisible walls");
    strHelp[paginaIns][riga++] = new String("and you'll have to avoid");
    strHelp[paginaIns][riga++] = new String("the rain. Sometime you'll");
    strHelp[paginaIns][riga++] = new String("find bonus for life or");
    strHelp[paginaIns][riga++] = new String("weapons");
    // Page 2 has nine rows, so riga-9 is row 0: its first line is restyled from the default title
    // to centred body text, since this page has no heading.
    cHelp[paginaIns][riga-9] = 0x00FFFFFF;
    hHelp[paginaIns][riga-9] = hTesto;
    fntHelp[paginaIns][riga-9] = fontParolina;
    xHelp[paginaIns][riga-9] = xCentro;
    aHelp[paginaIns][riga-9] = xCenter;

    paginaIns++;
    riga = 0;
    strHelp[paginaIns][riga++] = new String("WEAPONS");
    strHelp[paginaIns][riga++] = new String("Speed");
    strHelp[paginaIns][riga++] = new String("You run faster!");
    strHelp[paginaIns][riga++] = new String("Teleport/Power");
    strHelp[paginaIns][riga++] = new String("You will pushed to another");
    strHelp[paginaIns][riga++] = new String("area of the screenand");
    strHelp[paginaIns][riga++] = new String("be able to pass through");
    strHelp[paginaIns][riga++] = new String("walls and never die!");
    // With eight rows, riga-7 is row 1 (Speed) and riga-5 is row 3 (Teleport/Power); both become
    // underlined subheadings, and the +2 adds space above the second.
    fntHelp[paginaIns][riga-7] = fontTesto;
    hHelp[paginaIns][riga-7] = hScrittaTesto;
    fntHelp[paginaIns][riga-5] = fontTesto;
    hHelp[paginaIns][riga-5] = hScrittaTesto+2;
  
    paginaIns++;
    riga = 0;
    strHelp[paginaIns][riga++] = new String("Bombs");
    strHelp[paginaIns][riga++] = new String("in the secret level!");
    strHelp[paginaIns][riga++] = new String("BONUS");
    strHelp[paginaIns][riga++] = new String("Bonus Speed");
    strHelp[paginaIns][riga++] = new String("Bonus Teleport");
    strHelp[paginaIns][riga++] = new String("Bonus +1 Player");
    // Six rows here: riga-6 is row 0 (Bombs), turned from a title into a left-aligned underlined
    // heading. riga-4 is row 2 (BONUS), turned into a centred title, and rows 3 to 5 become
    // underlined items.
    hHelp[paginaIns][riga-6] = hScrittaTesto+1;
    fntHelp[paginaIns][riga-6] = fontTesto;
    cHelp[paginaIns][riga-6] = 0x00FFFFFF;
    xHelp[paginaIns][riga-6] = xSinistra;
    aHelp[paginaIns][riga-6] = xLeft;
    hHelp[paginaIns][riga-4] = hTitolo+2;
    fntHelp[paginaIns][riga-4] = fontTitolo;
    cHelp[paginaIns][riga-4] = 0x00FFFF00;   
    xHelp[paginaIns][riga-4] = xCentro;
    aHelp[paginaIns][riga-4] = xCenter;    
    hHelp[paginaIns][riga-3] = hScrittaTesto+1;
    fntHelp[paginaIns][riga-3] = fontTesto;
    hHelp[paginaIns][riga-2] = hScrittaTesto+1;
    fntHelp[paginaIns][riga-2] = fontTesto;
    hHelp[paginaIns][riga-1] = hScrittaTesto+1;
    fntHelp[paginaIns][riga-1] = fontTesto;

    paginaIns++;
    riga = 0;    
    strHelp[paginaIns][riga++] = new String("OBSTACLES");
    strHelp[paginaIns][riga++] = new String("Doors and invisible walls:");
    strHelp[paginaIns][riga++] = new String("use the Teleport in");
    strHelp[paginaIns][riga++] = new String("order to exceed a wall or");
    strHelp[paginaIns][riga++] = new String("if you remains caughts");
    strHelp[paginaIns][riga++] = new String("Rain:");
    strHelp[paginaIns][riga++] = new String("Simple.. you die!");
    // Seven rows: riga-6 is row 1 and riga-2 is row 5 (Rain:); both become underlined subheadings,
    // with three extra pixels above the second.
    fntHelp[paginaIns][riga-6] = fontTesto;
    hHelp[paginaIns][riga-6] = hScrittaTesto;
    fntHelp[paginaIns][riga-2] = fontTesto;
    hHelp[paginaIns][riga-2] = hScrittaTesto+3;
    
    paginaIns++;
    riga = 0;
    strHelp[paginaIns][riga++] = new String("COMMANDS");
    strHelp[paginaIns][riga++] = new String("Move with arrows");
    strHelp[paginaIns][riga++] = new String("or with [2] [4] [6] [8]");
    strHelp[paginaIns][riga++] = new String("Diagonal movements");
    strHelp[paginaIns][riga++] = new String("with [1] [3] [7] [9]");
    strHelp[paginaIns][riga++] = new String("[5]: Speed");
    strHelp[paginaIns][riga++] = new String("[0]: Teleport");
    strHelp[paginaIns][riga++] = new String("[*]: FIRE (secret lv.)");
    // Eight rows: rows 3 and 5 get three extra pixels above them to separate the groups, and row 6
    // is set to the plain body height.
    hHelp[paginaIns][riga-5] = hTesto+3;
    hHelp[paginaIns][riga-3] = hTesto+3;
    hHelp[paginaIns][riga-2] = hTesto;

  }
  
  /**
   * Every key press reaches cambioPagina, which acts only in instructions mode.
   */
  protected void keyPressed(int keyCode) {
    
    // A key matching none of the four directions leaves action unchanged, so the page still moves
    // in the last direction used, which is forward by default.
    if ( getGameAction(keyCode) == UP || keyCode == KEY_NUM2 ) {
      action = parametri.MOVEUP;
    } else if ( getGameAction(keyCode) == DOWN || keyCode == KEY_NUM8 ) {
      action = parametri.MOVEDOWN;
    } else if ( getGameAction(keyCode) == LEFT || keyCode == KEY_NUM4 ) {
      action = parametri.MOVELEFT;
    } else if ( getGameAction(keyCode) == RIGHT || keyCode == KEY_NUM6 ) {
      action = parametri.MOVERIGHT;
    } else if ( getGameAction(keyCode) == UP || keyCode == KEY_NUM2 ) {
      action = parametri.MOVEUP;
    } else if ( getGameAction(keyCode) == DOWN || keyCode == KEY_NUM8 ) {
      action = parametri.MOVEDOWN;
    }
    
    cambioPagina();
  }

  protected void keyReleased(int keyCode) {
  }

  /**
   * Drops references so the run loop exits and the images and help text can be reclaimed. paint
   * must not run after this, since it reads the nulled help arrays and Runtime.
   */
  public void destroy() {
    canvasVisibile = false;
    thread = null;
    Parametri = null;
    imgSfondo = null;
    imgLogo   = null;
    strHelp = null;
    fntHelp = null;
    rnt = null;
  }
  
}
