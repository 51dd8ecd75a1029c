/*
 * Opens each screen that the splash and the menu lead to, using Telefono's key presses and
 * soft-key commands. It checks which Displayable is current, the strings it paints, its commands
 * and the fields it sets on the MIDlet. A screen is told apart by its class, a Form's title or the
 * strings caught while painting it. Where a screen closes by itself, such as an alert, the test
 * polls until the menu is current again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

/**
 * Jobs 1-3, 13-15 and 17-20 of JOBS.md: the splash, the name form, the menu and the screens it
 * opens, each started from the MIDlet in the headless device.
 */
public class SchermateTest {

	@Test
	public void avvioMostraLoSplashFinoAGo() throws Exception {
		Telefono.avvia(null, null);
		// The splash carries just Exit and GO!, listed sorted.
		assertEquals(Arrays.asList("Exit", "GO!"), Telefono.etichette(Telefono.corrente()));
		// Each string is polled for, so it may appear at any point before the 10-second limit.
		Telefono.aspettaTesto("www.studio.example!");
		Telefono.aspettaTesto("PRESENTS");
		Telefono.aspettaTesto("* DEMO *");
		Telefono.aspettaTesto("PRESS 'GO!'");
	}

	@Test
	public void nomeChiestoUnaVoltaConIlNomeDelRecord() throws Exception {
		Telefono.avvia(null, null);
		Telefono.comando("GO!");
		// With no record store, the name field starts as noname.
		assertEquals("noname", ((TextField) ((Form) Telefono.corrente()).get(0)).getString());

		// With a record, the field starts with the holder's name, and OK stores whatever was typed
		// in midlet.nomePlayer.
		m1gen_sgE01 midlet = Telefono.avvia(new String[] { "120", "Anna", "0", "4" }, null);
		Telefono.comando("GO!");
		Form form = (Form) Telefono.corrente();
		assertEquals("Your Name", form.getTitle());
		TextField nome = (TextField) form.get(0);
		assertEquals("Anna", nome.getString());
		nome.setString("Mario");
		Telefono.comando("OK");
		assertTrue(Telefono.corrente() instanceof MenuCanvas);
		assertEquals("Mario", midlet.nomePlayer);
		// Credits shows the splash again, and its GO! returns to the menu rather than to the name
		// form.
		Telefono.scegli("Credits");
		Telefono.comando("GO!");
		assertTrue(Telefono.corrente() instanceof MenuCanvas);
	}

	@Test
	public void menuScorreConIlCursoreEEsegueLaVoce() throws Exception {
		m1gen_sgE01 midlet = Telefono.menu(null, null);
		// The title is the first string the menu paints.
		assertEquals("DEMO - MENU'", Telefono.schermo().get(0));
		assertEquals(Arrays.asList("Select Level", "Difficulty", "Record", "New Game", "Password", "Instructions",
				"Exit Game", "Credits", "Memoriy"), Telefono.voci());
		MenuCanvas menu = (MenuCanvas) Telefono.corrente();
		// [2], UP, [4] and LEFT each move up one entry, while [8], DOWN, [6] and RIGHT move down
		// one. Both directions wrap: from Select Level, up gives Memoriy, and from Memoriy, down
		// gives Select Level.
		Telefono.tasto(Canvas.KEY_NUM2);
		assertEquals("Memoriy", menu.getSelected().getLabel());
		Telefono.tasto(Canvas.KEY_NUM6);
		assertEquals("Select Level", menu.getSelected().getLabel());
		Telefono.tasto(menu.getKeyCode(Canvas.DOWN));
		Telefono.tasto(Canvas.KEY_NUM8);
		assertEquals("Record", menu.getSelected().getLabel());
		Telefono.tasto(menu.getKeyCode(Canvas.LEFT));
		Telefono.tasto(menu.getKeyCode(Canvas.UP));
		Telefono.tasto(Canvas.KEY_NUM4);
		assertEquals("Memoriy", menu.getSelected().getLabel());
		Telefono.tasto(menu.getKeyCode(Canvas.RIGHT));
		Telefono.tasto(menu.getKeyCode(Canvas.RIGHT));
		// FIRE runs the selected entry as [5] does.
		Telefono.tasto(menu.getKeyCode(Canvas.FIRE));
		assertEquals("Difficulty", ((Form) Telefono.corrente()).getTitle());
		Telefono.comando("OK");
		// The menu's Select command runs the selected entry too, reopening the Difficulty form.
		Telefono.comando("Select");
		assertEquals("Difficulty", ((Form) Telefono.corrente()).getTitle());
		Telefono.comando("OK");

		// a background image is drawn over the background colour
		menu.setImages("/bonus0.png", "/player2.png");
		BufferedImage schermata = Telefono.immagine();
		int arancio = 0;
		for (int x = 0; x < schermata.getWidth(); x++)
			for (int y = 0; y < schermata.getHeight(); y++)
				if ((schermata.getRGB(x, y) & 0xffffff) == 0xff8000) arancio++;
		assertTrue(arancio > 0);

		// up on an empty menu leaves the cursor on the first entry, once one is added
		MenuCanvas vuoto = new MenuCanvas(midlet);
		vuoto.keyPressed(Canvas.KEY_NUM2);
		Command voce = new Command("Voce", Command.SCREEN, 1);
		vuoto.addMenu(voce);
		assertEquals(voce, vuoto.getSelected());
	}

	@Test
	public void selezioneLivelloAvvisaDellaDemo() throws Exception {
		Telefono.menu(null, null);
		Telefono.scegli("Select Level");
		// In the demo, Select Level shows an alert instead of a level form, and the alert returns
		// to the menu by itself.
		assertEquals("DEMO Version! Available levels: 4 of 8", ((Alert) Telefono.corrente()).getString());
		Telefono.aspetta(() -> Telefono.corrente() instanceof MenuCanvas);
	}

	@Test
	public void difficoltaScelta_ZeroValeUno() throws Exception {
		m1gen_sgE01 midlet = Telefono.menu(null, null);
		Telefono.scegli("Difficulty");
		Gauge gauge = (Gauge) ((Form) Telefono.corrente()).get(0);
		// The gauge runs from 0 to 3, and the lives at start are 5 plus the difficulty, so 3 gives
		// 8.
		assertEquals(3, gauge.getMaxValue());
		gauge.setValue(3);
		Telefono.comando("OK");
		assertEquals(3, midlet.difficolta);
		GiocoCanvas gioco = Telefono.nuovaPartita();
		assertEquals(5 + 3, Telefono.intero(gioco, "numeroPlayer"));
		Telefono.comando("Exit");

		Telefono.scegli("Difficulty");
		((Gauge) ((Form) Telefono.corrente()).get(0)).setValue(0);
		Telefono.comando("OK");
		// A difficulty of 0 is taken as 1, so the new game gets 5 + 1 lives.
		gioco = Telefono.nuovaPartita();
		assertEquals(1, midlet.difficolta);
		assertEquals(5 + 1, Telefono.intero(gioco, "numeroPlayer"));
	}

	@Test
	public void passwordAvvisaDellaVersioneCompleta() throws Exception {
		Telefono.menu(null, null);
		Telefono.scegli("Password");
		// Like Select Level, Password only shows a demo alert that closes by itself.
		assertTrue(((Alert) Telefono.corrente()).getString().startsWith("DEMO Version! Complete version has secret passwords"));
		Telefono.aspetta(() -> Telefono.corrente() instanceof MenuCanvas);
	}

	@Test
	public void istruzioniSfoglianoSeiPagine() throws Exception {
		Telefono.menu(null, null);
		Telefono.scegli("Instructions");
		assertEquals("INSTRUCTIONS", Telefono.schermo().get(0));
		Telefono.tasto(Canvas.KEY_NUM8);
		assertEquals("During the travel you may", Telefono.schermo().get(0));
		Telefono.tasto(Canvas.KEY_NUM4);
		assertEquals("WEAPONS", Telefono.schermo().get(0));
		Telefono.tasto(Canvas.KEY_NUM2);
		Telefono.tasto(Canvas.KEY_NUM6);
		assertEquals("INSTRUCTIONS", Telefono.schermo().get(0));
		// From the first page, [2] wraps to the sixth, COMMANDS, and [8] there wraps back to the
		// first.
		Telefono.tasto(Canvas.KEY_NUM2);
		assertEquals("COMMANDS", Telefono.schermo().get(0));
		assertTrue(Telefono.schermo().contains("[*]: FIRE (secret lv.)"));
		Telefono.tasto(Canvas.KEY_NUM8);
		assertEquals("INSTRUCTIONS", Telefono.schermo().get(0));
		Telefono.comando("GO!");
		assertTrue(Telefono.corrente() instanceof MenuCanvas);
	}

	@Test
	public void creditiRimostranoLoSplash() throws Exception {
		Telefono.menu(null, null);
		Telefono.scegli("Credits");
		// Credits reuses the splash canvas.
		assertTrue(Telefono.corrente() instanceof AboutCanvas);
		Telefono.aspettaTesto("www.studio.example!");
		Telefono.comando("GO!");
		assertTrue(Telefono.corrente() instanceof MenuCanvas);
	}

	@Test
	public void memoriaMostraTotaleELibera() throws Exception {
		Telefono.menu(null, null);
		Telefono.scegli("Memoriy");
		String testo = Telefono.testo();
		// The three painted strings are joined with |, so the whole text must be the title and two
		// numbers.
		assertTrue(testo, testo.matches("MEMORY\\|total: \\d+\\|free: \\d+"));
		Telefono.comando("GO!");
		assertTrue(Telefono.corrente() instanceof MenuCanvas);
	}

	@Test
	public void exitTornaAlLauncher() throws Exception {
		Telefono.avvia(null, null);
		// Exit on the splash, Exit on the menu and the Exit Game entry each end the MIDlet and
		// hand control back to the emulator's launcher.
		Telefono.comando("Exit");
		Telefono.aspetta(() -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);

		Telefono.menu(null, null);
		Telefono.comando("Exit");
		Telefono.aspetta(() -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);

		Telefono.menu(null, null);
		Telefono.scegli("Exit Game");
		Telefono.aspetta(() -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);
	}
}
