/*
 * MIDlet that builds all screens, commands and forms once, shows a logo, then drives navigation
 * between a custom menu canvas, settings forms and a game canvas. Commands from forms and canvases
 * arrive in commandAction, while menu entries are dispatched through menuAction. Saved games and
 * the best record go through file_io, and the public save_* fields carry the values a continued
 * game restarts from. impostazioniIniziali must run before any other method, because it creates
 * the display, forms, gauges and menu that the others use.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class m1gen_sgE01 
extends MIDlet
implements CommandListener
{

	parametri Parametri = new parametri();
	/**
	 * Built with this MIDlet as its argument; every save, load and record operation in this class
	 * is delegated to it.
	 */
	file_io memoria = new file_io(this);
	/**
	 * Reset to 0 by loadRecord before the stored record is read.
	 */
	public int record=0;
	public int save_punti=0;
	public int save_puntiLivello=0;
	public int save_player=0;
	public int save_speed=0;
	public int save_teleport=0;
	public int save_food=0;
	public int save_foodLost=0;
	/**
	 * Defaults of 1 for positions, level and difficulty; continuing a game copies save_livello and
	 * save_difficolta into livello and difficolta.
	 */
	public int save_player_rectX=1;
	public int save_player_rectY=1;
	public int save_cibo_rectX=1;
	public int save_cibo_rectY=1;
	public int save_livello=1;
	public int save_difficolta=1;
	public int save_vitaMostro=0;
	/**
	 * Starts at 5; gesPassword can raise it to 105.
	 */
	public int numeroPlayer=5;
	public Display display;
	public Form fmLivello = null;
	public Form fmDifficolta = null;
	public Form fmPassword = null;
	public Form fmNome = null;

	private AboutCanvas fmAbout = null;
	private GiocoCanvas fmGioco = null;
	private MenuCanvas fmMenu = null;
	private Command cmExit, cmPausa, cmResume, cmMenu, cmGioca, cmLivello;
	private Command cmDifficolta, cmContinua, cmIndietro, cmRecord, cmMemory;
	private Command cmEntra, cmSalva, cmCarica, cmSegreto, cmPassword,cmIstruzioni, cmOk, cmExit2, cmAbout;
	private TextField tbNome;
	private TextField tbPassword;
	Gauge gaLivello;
	Gauge gaDifficolta;

	/**
	 * Set to true whenever a game is started or paused.
	 */
	public boolean pausa;
	/**
	 * Set by gameSaved; loadGame checks it so the Continue and Save entries are added to the menu
	 * only once.
	 */
	public boolean giocoSalvato;
	/**
	 * Tracks whether Load Game is already in the menu, so saveGame adds it at most once.
	 */
	public boolean menuCarica;
	/**
	 * Until this is true, menuPrincipale shows the name form instead of the menu.
	 */
	public boolean nomeInserito;
	private boolean risorseCaricate = false;
	/**
	 * Set by gesPassword so the next visualizzaMenu shows the alert before the menu, then cleared.
	 */
	private boolean showAvviso = false;

	public int arenaWidth, arenaHeight;
	public int arenaX, arenaY;
	public int arenaArea;
	public int attesa;
	public int livello;
	public int difficolta;
	public int livelloSegreto;
	/**
	 * Highest level offered by the level gauge: 3 by default, possibly replaced by loadRecord.
	 */
	public int livelloMax;

	String nomePlayer;
	String nomeRecord;
	String password;
	Alert alAvviso = new Alert("password");

	m1gen_sgE01 MiaMIDlet;


	/**
	 * The MIDP lifecycle can call startApp again after pauseApp, so the flag keeps setup from
	 * running twice.
	 */
	protected void startApp()
	{
		if(!risorseCaricate)
		impostazioniIniziali();

	}

	/**
	 * gaLivello and fmMenu must exist before loadRecord runs, since it may change the gauge and
	 * add menu entries. The display must be obtained before mostraLogo.
	 */
	public void impostazioniIniziali(){

		livelloMax = 3;
		display = Display.getDisplay(this);
		fmNome = new Form("Your Name");

		cmExit = new Command("Exit", Command.EXIT, 1);
		// Select, GO! and OK are all BACK commands; commandAction tells them apart by identity,
		// not by type.
		cmOk = new Command("Select", Command.BACK, 2);
		cmEntra = new Command("GO!", Command.BACK, 2);
		cmIndietro = new Command("OK", Command.BACK, 1);
		cmPausa = new Command("Pause", Command.SCREEN, 1);
		cmResume = new Command("Resume", Command.SCREEN, 2);
		cmLivello = new Command("Select Level", Command.SCREEN, 3);
		cmDifficolta = new Command("Difficulty", Command.SCREEN, 4);
		cmSegreto = new Command("Secret Level", Command.SCREEN, 5);
		cmRecord = new Command("Record", Command.SCREEN, 6);
		cmGioca = new Command("New Game", Command.SCREEN, 7);
		cmContinua = new Command("Continue Game", Command.SCREEN, 8);
		cmCarica = new Command("Load Game", Command.SCREEN, 9);
		cmSalva = new Command("Save Game", Command.SCREEN, 10);
		cmPassword = new Command("Password", Command.SCREEN, 11);
		cmIstruzioni = new Command("Instructions", Command.SCREEN, 12);
		cmExit2 = new Command("Exit Game", Command.SCREEN, 13);
		cmAbout = new Command("Credits", Command.SCREEN, 14);
		cmMemory = new Command("Memoriy", Command.SCREEN, 15);

		fmLivello = new Form("Select Level");
		fmDifficolta = new Form("Difficulty");
		fmPassword = new Form("Password");

		fmMenu = new MenuCanvas(this);

		fmMenu.addMenu(cmOk);
		fmMenu.addMenu(cmExit);
		fmMenu.addMenu(cmGioca);
		fmMenu.addMenu(cmLivello);
		fmMenu.addMenu(cmDifficolta);
		fmMenu.addMenu(cmRecord);
		fmMenu.addMenu(cmPassword);
		fmMenu.addMenu(cmIstruzioni);
		fmMenu.addMenu(cmExit2);

		fmMenu.addMenu(cmAbout);
		fmMenu.addMenu(cmMemory);

		fmMenu.setColors(Parametri.MENU_COLOUR, Parametri.TEXT_COLOUR, Parametri.TITOLO2_COLOUR, Parametri.TITOLO2_COLOUR);
		fmMenu.setFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
		fmMenu.setPosition(5);

		// Only the second image is given; the first is null.
		fmMenu.setImages(null,"/" + "player2.png");

		if(Parametri.DEMO > 0) {
			fmMenu.setTitle("DEMO - MENU'", Parametri.TITOLO_COLOUR, Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		} else {
			fmMenu.setTitle("MENU'", Parametri.TITOLO_COLOUR, Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		}
		// Gauge runs from 0 to livelloMax, starting at 1. With 3 and 8 levels its label reads
		// "Level (3 di 8)" until loadRecord relabels it.
		gaLivello = new Gauge("Level ("+livelloMax+" di "+Parametri.NUMERO_LIVELLI+")", true, livelloMax, 1);
		// A value of 0 is possible here; startGame maps it to difficulty 1.
		gaDifficolta = new Gauge("Difficoltà", true, Parametri.NUMERO_DIFFICOLTA, 1);

		tbNome = new TextField("Player Name", "noname", 20, TextField.ANY);
		tbPassword = new TextField("password", "x", 20, TextField.PASSWORD);

		fmLivello.addCommand(cmIndietro);
		fmLivello.append(gaLivello);
		fmLivello.setCommandListener(this);

		fmDifficolta.addCommand(cmIndietro);
		fmDifficolta.append(gaDifficolta);
		fmDifficolta.setCommandListener(this);

		fmNome.addCommand(cmIndietro);
		fmNome.append(tbNome);
		fmNome.setCommandListener(this);

		fmPassword.addCommand(cmIndietro);
		fmPassword.append(tbPassword);
		fmPassword.setCommandListener(this);

		// Load Game is offered at startup only when a saved game already exists.
		if(memoria.existsSavedGame()) {
			fmMenu.addMenu(cmCarica);
			menuCarica = true;
		} else {
			menuCarica = false;
		}

		nomeInserito = false;
		livello = 1;
		difficolta = 1;
		record = 0;
		pausa = true;
		giocoSalvato = false;
		livelloSegreto=0;
		alAvviso.setTimeout(2000);

		loadRecord();
		mostraLogo();
		// Set last, after the logo is on screen.
		risorseCaricate = true;
	}

	protected void pauseApp() {}

	protected void destroyApp(boolean unconditional) {}



	/**
	 * Drops the screen and canvas references before notifyDestroyed; destroyApp itself does
	 * nothing.
	 */
	public void exitMIDlet() {
		display.setCurrent(null);
		fmAbout = null;
		fmMenu = null;
		fmGioco = null;
		display = null;
		destroyApp(false);
		notifyDestroyed();
	}

	public void commandAction(Command c, Displayable s) {
		if (c == cmExit) {
			// On the game screen, Exit is handed to the canvas's exitGame instead of closing the
			// MIDlet.
			if(s == fmGioco) {
				fmGioco.exitGame();
			} else {
				try {
					exitMIDlet();
				}
				catch (Exception exp) {
					System.out.println("Unable to exit application\n" + exp);
				}
			}
		}
		else if (c == cmIndietro) {
			// OK copies the edited value back from whichever form sent it, then always returns to
			// the main menu. For the password form, gesPassword sets showAvviso, so the alert
			// appears on that return.
			if(s == fmLivello) {
				livello = gaLivello.getValue();
			} else if(s == fmDifficolta) {
				difficolta = gaDifficolta.getValue();
			} else if(s == fmNome) {
				nomePlayer = new String(tbNome.getString());
				nomeInserito = true;
			} else if(s == fmPassword) {
				password = new String(tbPassword.getString());
				this.gesPassword();
			}
			this.menuPrincipale();
		}
		else if (c == cmEntra) {
			this.menuPrincipale();
		}
		else if (c == cmPausa) {
			pauseGame(false);
		}
		else if (c == cmResume) {
			resumeGame();

		}

	}
	public void insertPassword(){

		// In the demo an alert replaces the password form and returns to fmMenu.
		if(Parametri.DEMO > 0 ) {
			alAvviso.setString("DEMO Version! Complete version has secret passwords for special features, "+Parametri.NUMERO_LIVELLI+" levels and a final secret level!");
			display.setCurrent(alAvviso,fmMenu);
		} else {
			display.setCurrent(fmPassword);
		}

	}

	public void visualizzaIstruzioni(){
		fmAbout = new AboutCanvas(this);
		fmAbout.addCommand(cmExit);
		fmAbout.addCommand(cmEntra);
		fmAbout.setCommandListener(this);
		fmAbout.setContest(AboutCanvas.ISTRUZIONI);
		display.setCurrent(fmAbout);
	}

	/**
	 * Compares the entered text with three fixed strings. One unlocks the secret level entry, one
	 * raises the level gauge maximum to NUMERO_LIVELLI, and one sets lives to 105; any other text
	 * gives the failure message. Nothing is shown here: the alert waits for the next
	 * visualizzaMenu.
	 */
	public void gesPassword(){
		if(password.equals("xfinalroundx")){
			livelloSegreto = 1;
			fmMenu.removeMenu(cmSegreto);
			fmMenu.addMenu(cmSegreto);
			alAvviso.setString("SECRET LEVEL UNLOCKED!");

		} else if (password.equals("xalllevelsx")){
			gaLivello.setMaxValue(Parametri.NUMERO_LIVELLI);
			gaLivello.setLabel("Livello");
			alAvviso.setString("ALL LEVELS UNLOCKED!");

		} else if (password.equals("xhighlanderx")){
			numeroPlayer=105;
			alAvviso.setString("More then 100 lives!");

		} else {
			alAvviso.setString("wrong password");
		}
		showAvviso = true;

	}

	public void mostraLogo(){
		fmAbout = new AboutCanvas(this);
		fmAbout.setContest(AboutCanvas.LOGO);
		fmAbout.addCommand(cmExit);
		fmAbout.addCommand(cmEntra);
		fmAbout.setCommandListener(this);
		display.setCurrent(fmAbout);

	}


	public void visualizzaMemoria(){
		fmAbout = new AboutCanvas(this);
		fmAbout.addCommand(cmExit);
		fmAbout.addCommand(cmEntra);
		fmAbout.setCommandListener(this);
		fmAbout.setContest(AboutCanvas.MEMORIA);
		display.setCurrent(fmAbout);

	}



	/**
	 * The secret level is numbered one past the last, so 9 with 8 levels. The call does nothing
	 * unless it has been unlocked.
	 */
	public void secretLevel() {
		if (livelloSegreto == 1) {
			startGame(false, (Parametri.NUMERO_LIVELLI+1));
		}
	}

	public void visualizzaRecord() {
		fmAbout = new AboutCanvas(this);
		fmAbout.addCommand(cmExit);
		fmAbout.addCommand(cmEntra);
		fmAbout.setCommandListener(this);
		fmAbout.setContest(AboutCanvas.RECORD);
		display.setCurrent(fmAbout);
	}

	/**
	 * Before a name is entered, the name form is prefilled with nomePlayer, which is the record
	 * holder's name or "noname". Old about and game canvases are destroyed only after the new
	 * screen is set.
	 */
	public void menuPrincipale() {
		if(risorseCaricate) {
			System.gc();

			if(!nomeInserito) {
				tbNome.setString(nomePlayer);
				display.setCurrent(fmNome);
			} else {
				visualizzaMenu();
			}
			if(fmAbout != null) {
				fmAbout.destroy(); fmAbout = null;
			}
			if(fmGioco != null) {
				fmGioco.destroy(); fmGioco = null;
			}
		} else {
			try {
				fmAbout.wait(5);
			} catch (Exception ex) {
			}
		}
	}

	public void visualizzaMenu() {
		if(showAvviso) {
			// The alert is shown first, with fmMenu as the screen that follows it.
			display.setCurrent(alAvviso, fmMenu);
			showAvviso = false;
		} else {
			display.setCurrent(fmMenu);
		}
	}


	public void menuAction(Command c, Displayable s) {
		if(c == cmExit || c == cmExit2) {
			try {
				exitMIDlet();
			}
			catch (Exception exp){
				System.out.println("Unable to exit application\n" + exp);
			}
		}
		else if(c == cmGioca) {
			// Level 0 tells startGame to read the level from the gauge.
			startGame(false, 0);
		} else if(c == cmContinua) {
			startGame(true, 0);
		} else if(c == cmAbout) {
			mostraLogo();
		} else if(c == cmMemory) {
			visualizzaMemoria();
		} else if(c == cmRecord) {
			visualizzaRecord();
		} else if(c == cmLivello) {
			impostaLivello();
		} else if(c == cmDifficolta) {
			impostaDifficolta();
		} else if (c == cmCarica) {
			loadGame();
		} else if (c == cmSegreto) {
			secretLevel();
		} else if (c ==  cmPassword){
			insertPassword();
		} else if (c ==  cmIstruzioni){
			visualizzaIstruzioni();
		} else if(c == cmSalva) {
			saveGame();
		}
	}



	public void impostaLivello() {
		// In the demo an alert replaces the level form; its message uses DEMO as the number of
		// available levels.
		if(Parametri.DEMO > 0 ) {
			alAvviso.setString("DEMO Version! Available levels: "+Parametri.DEMO+" of "+Parametri.NUMERO_LIVELLI);
			display.setCurrent(alAvviso,fmMenu);
		} else {
			gaLivello.setValue(livello);
			display.setCurrent(fmLivello);
		}

	}
	public void impostaDifficolta() {
		gaDifficolta.setValue(difficolta);
		display.setCurrent(fmDifficolta);
	}

	/**
	 * A new canvas is created for each call. Passing livello 0 reads the gauge, and a nonzero
	 * value forces that level: startGame(false, 9) plays level 9. When continuing, the argument is
	 * ignored and the save_* values are restored. The game always ends up paused, with Resume
	 * forced on.
	 */
	public void startGame(boolean continuing, int livello) {

		pausa = true;
		System.gc();

		fmGioco = new GiocoCanvas(this);
		fmGioco.addCommand(cmPausa);
		fmGioco.setCommandListener(this);


		display.setCurrent(fmGioco);

		if (!continuing) {
			if (livello==0){

				// A gauge value of 0 becomes level 1.
				this.livello = gaLivello.getValue();

				if(this.livello == 0) {
					this.livello = 1;
				}
			} else {
				this.livello = livello;

			}
			difficolta = gaDifficolta.getValue();

			if(difficolta == 0){
				difficolta = 1;
			}

			fmGioco.newGame();
		} else {


			difficolta = save_difficolta;
			this.livello = save_livello;
			fmGioco.continueGame();
		}

		pauseGame(true);
	}

	/**
	 * With forced, Resume is offered even when canResume is false. Exit is always added while
	 * paused.
	 */
	public void pauseGame(boolean forced) {
		fmGioco.removeCommand(cmPausa);
		if(fmGioco.canResume() || forced) fmGioco.addCommand(cmResume);
		fmGioco.addCommand(cmExit);

		pausa = true;
	}

	public void resumeGame() {
		// When canResume is false, the commands stay as they are and the game stays paused.
		if(fmGioco.canResume()) {
			fmGioco.removeCommand(cmResume);
			fmGioco.addCommand(cmPausa);
			fmGioco.removeCommand(cmExit);
			fmGioco.resumeGame();
		}

	}
	public void gameSaved() {
		giocoSalvato = true;
		// Makes Continue Game and Save Game available in the menu.
		fmMenu.addMenu(cmContinua);
		fmMenu.addMenu(cmSalva);
	}

	public void loadGame() {

		// If loading fails, nothing changes and the menu stays on screen.
		if (memoria.loadGame()) {
			// Loading adds Continue and Save to the menu before the game starts, once.
			if (!giocoSalvato) gameSaved();
			startGame(true, 0);
		}
	}

	public void saveGame() {

		// The alert appears at once, and its text is replaced after saveGame returns.
		display.setCurrent(alAvviso,fmMenu);
		alAvviso.setString("Saving the game...");

		boolean salvato = memoria.saveGame();

		// Load Game is added even when the save fails, because menuCarica is set either way.
		if(!menuCarica) {
			fmMenu.addMenu(cmCarica);
			menuCarica = true;
		}
		if (salvato) alAvviso.setString("Save Ok"); else alAvviso.setString("Save failed");

	}

	public void loadRecord() {
		record = 0;


		if(memoria.loadRecord()) {
			// On success, the stored record holder's name becomes the default player name.
			nomePlayer = new String(nomeRecord);

			if(livelloSegreto == 1){
				fmMenu.removeMenu(cmSegreto);
				fmMenu.addMenu(cmSegreto);
			}

			// A stored livelloMax of 0 or less falls back to 3 without changing the gauge's
			// maximum.
			if(livelloMax > 0) {
				gaLivello.setMaxValue(livelloMax);
			} else {
				livelloMax = 3;
			}
			gaLivello.setLabel("Level ("+livelloMax+" of "+Parametri.NUMERO_LIVELLI+")");

		} else {
			// With no stored record, the name defaults to "noname".
			nomePlayer = new String("noname");
		}
	}

	public void saveRecord() {
		memoria.saveRecord();
	}


	protected void keyPressed(int c)
	{

	}    


}
