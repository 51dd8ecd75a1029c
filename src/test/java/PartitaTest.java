import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Jobs 4-9 of JOBS.md: a game from New Game to Exit and Continue Game. Food and rain fall at
 * random, so a test puts them on the player through the game's own objects.
 */
public class PartitaTest {

	/** A saved game in the 14 records that file_io writes; the default device has its arena at 13,3. */
	static String[] partita(int livello, int punti, int playerX, int playerY, int food, int vite, int vitaMostro, int difficolta, int puntiLivello) {
		return new String[] { "" + livello, "" + punti, "" + playerX, "" + playerY, "" + playerX, "" + playerY,
				"" + food, "0", "" + vite, "5", "3", "" + vitaMostro, "" + difficolta, "" + puntiLivello };
	}

	static disegnaPlayer player(GiocoCanvas gioco) {
		return (disegnaPlayer) Telefono.leggi(gioco, "player");
	}

	/** Puts the food under the player: the next tick eats it. */
	static void mangia(GiocoCanvas gioco) {
		((disegnaOstacolo) Telefono.leggi(gioco, "cibo")).start(player(gioco).rectX, player(gioco).rectY);
	}

	/** Drops rain on the player once its birth animation is over. */
	static void pioggia(GiocoCanvas gioco) {
		Telefono.aspetta(() -> !Telefono.vero(gioco, "playerBorn"));
		disegnaPioggia goccia = ((disegnaPioggia[]) Telefono.leggi(gioco, "arrayPioggia"))[0];
		goccia.rectX = player(gioco).rectX;
		goccia.rectY = player(gioco).rectY;
		goccia.attiva = true;
	}

	static int conta(List<String> voci, String voce) {
		return Collections.frequency(voci, voce);
	}

	@Test
	public void nuovaPartitaParteInPausaSulTitolo() throws Exception {
		m1gen_sgE01 midlet = Telefono.menu(null, null);
		GiocoCanvas gioco = Telefono.nuovaPartita();
		assertTrue(Telefono.schermo().containsAll(Arrays.asList("LEVEL 1", "Welcome :D")));
		assertEquals(Arrays.asList("Exit", "Resume"), Telefono.etichette(gioco));
		assertEquals(1, midlet.livello);
		assertEquals(1, midlet.difficolta);
		assertEquals(0, Telefono.intero(gioco, "punti"));
		assertEquals(5 + 1, Telefono.intero(gioco, "numeroPlayer"));
	}

	@Test
	public void giocoMuoveMangiaEPerdeUnaVita() throws Exception {
		Telefono.menu(null, null);
		GiocoCanvas gioco = Telefono.nuovaPartita();
		Telefono.comando("Resume");
		assertEquals(Arrays.asList("Pause"), Telefono.etichette(gioco));
		disegnaPlayer player = player(gioco);
		int x = player.rectX, y = player.rectY;
		Telefono.premi(gioco.getKeyCode(Canvas.UP));
		Telefono.aspetta(() -> player.rectY < y - 2);
		// the start column has a wall on its right: the player stops there
		Telefono.premi(Canvas.KEY_NUM6);
		Telefono.aspetta(() -> Telefono.intero(gioco, "commandPlayer") == -1);
		assertTrue(player.rectX < x + 4);
		int xFermo = player.rectX, yFermo = player.rectY;
		Telefono.premi(Canvas.KEY_NUM1);
		Telefono.aspetta(() -> player.rectX < xFermo && player.rectY < yFermo);

		// a charge is spent first and the command handed back after: the next key waits for both
		Telefono.premi(Canvas.KEY_NUM5);
		Telefono.aspetta(() -> Telefono.intero(gioco, "numeroSpeed") == 4 && Telefono.intero(gioco, "commandPlayer") != parametri.FIRE);
		Telefono.premi(Canvas.KEY_NUM0);
		Telefono.aspetta(() -> Telefono.intero(gioco, "numeroTeleport") == 2 && Telefono.intero(gioco, "commandPlayer") != parametri.ALTFIRE);

		// the moving player may have met the food on its way already
		int prima = Telefono.intero(gioco, "punti");
		mangia(gioco);
		Telefono.aspetta(() -> Telefono.intero(gioco, "punti") > prima && Telefono.intero(gioco, "food") == Telefono.intero(gioco, "punti"));
		pioggia(gioco);
		Telefono.aspettaTesto("VITE: 5");
		assertTrue(Telefono.etichette(gioco).contains("Resume"));
	}

	@Test
	public void livelloSegretoDellaDemo() throws Exception {
		// level 4 one food from its end (4*5*1+5 = 25), then level 9 at its start
		m1gen_sgE01 midlet = Telefono.menu(null, partita(4, 40, 60, 40, 24, 5, 0, 1, 24));
		GiocoCanvas gioco = Telefono.partita("Load Game");
		Telefono.aspettaTesto("The Room");
		Telefono.comando("Resume");
		// painted only once the level is built: level 4's grid loop must not see level 9's step of 0
		Telefono.aspetta(() -> midlet.livello == 9 && Telefono.vero(gioco, "pausa"));
		Telefono.aspettaTesto("Kill the final Boss!");
		assertEquals(25, Telefono.intero(gioco, "food"));
		assertTrue(Telefono.schermo().containsAll(Arrays.asList("SECRET LEVEL", "(DEMO MODE)")));
		assertEquals(108, Telefono.intero(gioco, "contVitaMostro"));

		// the food goes off the arena: none falls on the standing player
		((disegnaOstacolo) Telefono.leggi(gioco, "cibo")).start(1, 1);
		Telefono.comando("Resume");
		Telefono.premi('*');
		Telefono.aspetta(() -> Telefono.intero(gioco, "food") == 24);
		disegnaPlayer colpo = (disegnaPlayer) Telefono.leggi(gioco, "colpo");
		disegnaPlayer mostro = (disegnaPlayer) Telefono.leggi(gioco, "mostro");
		assertTrue(colpo.getState());
		colpo.start(mostro.rectX, mostro.rectY);
		Telefono.aspetta(() -> Telefono.intero(gioco, "contVitaMostro") == 107);
		Telefono.aspettaTesto("DEMO End.");

		// the monster's last point: the player starts on it (arena 13,3 + 6)
		Telefono.menu(null, partita(9, 0, 19, 9, 3, 5, 1, 1, 0));
		GiocoCanvas finale = Telefono.partita("Load Game");
		Telefono.comando("Resume");
		Telefono.aspetta(() -> Telefono.vero(finale, "gameWon"));
		Telefono.aspettaTesto("The End");
		assertEquals(Arrays.asList("Exit"), Telefono.etichette(finale));
	}

	@Test
	public void pausaFermaEResumeRiprende() throws Exception {
		Telefono.menu(null, null);
		GiocoCanvas gioco = Telefono.nuovaPartita();
		Telefono.comando("Resume");
		disegnaPlayer player = player(gioco);
		Telefono.premi(Canvas.KEY_NUM2);
		Telefono.comando("Pause");
		Telefono.aspettaTesto("[Pause]");
		assertEquals(Arrays.asList("Exit", "Resume"), Telefono.etichette(gioco));
		int y = player.rectY;
		Thread.sleep(300);
		assertEquals(y, player.rectY);
		Telefono.comando("Resume");
		Telefono.premi(Canvas.KEY_NUM2);
		Telefono.aspetta(() -> player.rectY != y);
		assertEquals(Arrays.asList("Pause"), Telefono.etichette(gioco));
	}

	@Test
	public void uscitaTieneLaPartitaESalvaIlRecord() throws Exception {
		Telefono.menu(null, null);
		GiocoCanvas gioco = Telefono.nuovaPartita();
		Telefono.comando("Resume");
		mangia(gioco);
		Telefono.aspetta(() -> Telefono.intero(gioco, "punti") > 0);
		Telefono.comando("Pause");
		String punti = "" + Telefono.intero(gioco, "punti");
		Telefono.comando("Exit");
		assertTrue(Telefono.corrente() instanceof MenuCanvas);
		assertArrayEquals(new String[] { punti, "noname", "0", "3" }, Telefono.leggiStore(file_io.RECORD_STORE));

		Telefono.nuovaPartita();
		Telefono.comando("Exit");
		List<String> voci = Telefono.voci();
		assertEquals(1, conta(voci, "Continue Game"));
		assertEquals(1, conta(voci, "Save Game"));
	}

	@Test
	public void continuaRiprendeLaPartitaTenuta() throws Exception {
		m1gen_sgE01 midlet = Telefono.menu(null, null);
		GiocoCanvas gioco = Telefono.nuovaPartita();
		Telefono.comando("Resume");
		Telefono.premi(Canvas.KEY_NUM5);
		mangia(gioco);
		Telefono.aspetta(() -> Telefono.intero(gioco, "punti") > 0 && Telefono.intero(gioco, "numeroSpeed") == 4);
		Telefono.comando("Pause");
		int x = player(gioco).rectX, y = player(gioco).rectY, punti = Telefono.intero(gioco, "punti");
		Telefono.comando("Exit");

		GiocoCanvas ripresa = Telefono.partita("Continue Game");
		assertTrue(ripresa != gioco);
		assertTrue(Telefono.schermo().contains("LEVEL 1"));
		assertEquals(1, midlet.livello);
		assertEquals(punti, Telefono.intero(ripresa, "punti"));
		assertEquals(punti, Telefono.intero(ripresa, "food"));
		assertEquals(6, Telefono.intero(ripresa, "numeroPlayer"));
		assertEquals(4, Telefono.intero(ripresa, "numeroSpeed"));
		assertEquals(3, Telefono.intero(ripresa, "numeroTeleport"));
		assertEquals(x, player(ripresa).rectX);
		assertEquals(y, player(ripresa).rectY);
		assertEquals(1, midlet.difficolta);
		Telefono.comando("Resume");
		assertEquals(Arrays.asList("Pause"), Telefono.etichette(ripresa));
	}
}
