/*
 * Checks the game's rules on the live objects of a running MIDlet, reading and setting their
 * fields by reflection through Telefono. The rules covered are the order and parsing of both
 * record stores, when the record is rewritten, score thresholds and level ends, and food expiry.
 * Bonuses, the last life, menu order and removal, player collision and wrap-around, the random
 * helper and the monster's speed follow. Several tests load a game store built by
 * PartitaTest.partita, so play starts at a chosen level and count. They then poll with
 * Telefono.aspetta until the game thread has reached the expected state, instead of sleeping for a
 * fixed time.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.junit.Test;

/**
 * The rules that the jobs rest on, in the objects that the running MIDlet made: the record
 * stores, the score, the levels, the menu, the sprites and the monster.
 */
public class RegoleTest {

	@Test
	public void fileIo_partitaInOrdine_RecordIlleggibileVale0() throws Exception {
		// A 101-character name is read back as "0", as asserted, while the numeric fields on
		// either side still parse: score 30 and top level 5.
		char[] lungo = new char[101];
		Arrays.fill(lungo, 'x');
		m1gen_sgE01 midlet = Telefono.avvia(new String[] { "30", new String(lungo), "0", "5" }, null);
		assertEquals(30, midlet.record);
		assertEquals("0", midlet.nomeRecord);
		assertEquals(5, midlet.livelloMax);

		// Distinct values 1 to 14 show that saveGame writes the save_ fields in exactly this
		// order, the same order PartitaTest.partita builds.
		midlet.save_livello = 1; midlet.save_punti = 2; midlet.save_player_rectX = 3; midlet.save_player_rectY = 4;
		midlet.save_cibo_rectX = 5; midlet.save_cibo_rectY = 6; midlet.save_food = 7; midlet.save_foodLost = 8;
		midlet.save_player = 9; midlet.save_speed = 10; midlet.save_teleport = 11; midlet.save_vitaMostro = 12;
		midlet.save_difficolta = 13; midlet.save_puntiLivello = 14;
		midlet.memoria.saveGame();
		assertArrayEquals(new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14" },
				Telefono.leggiStore(file_io.GAME_STORE));
		// Clearing three fields before loadGame proves that their values come back from the store.
		midlet.save_livello = 0; midlet.save_teleport = 0; midlet.save_puntiLivello = 0;
		assertTrue(midlet.memoria.loadGame());
		assertEquals(1, midlet.save_livello);
		assertEquals(11, midlet.save_teleport);
		assertEquals(14, midlet.save_puntiLivello);
	}

	@Test
	public void recordScrittoSoloSeBattutoOLivelloPiuAltoOSegretoSbloccato() throws Exception {
		// Score 10, no secret flag, top level 4.
		String[] record = { "10", "Anna", "0", "4" };
		Telefono.menu(record, null);
		// A new game at level 1 that scores nothing beats neither score 10 nor level 4, so the
		// store must stay as it was written.
		Telefono.nuovaPartita();
		Telefono.comando("Exit");
		assertArrayEquals(record, Telefono.leggiStore(file_io.RECORD_STORE));

		// Level 6 with 5 points still loses to score 10, but 6 is above 4, so only the top level
		// is rewritten.
		Telefono.menu(record, PartitaTest.partita(6, 5, 60, 40, 0, 5, 0, 1, 0));
		Telefono.partita("Load Game");
		Telefono.comando("Exit");
		assertArrayEquals(new String[] { "10", "Anna", "0", "6" }, Telefono.leggiStore(file_io.RECORD_STORE));

		// level 8 one food from its end (8*5+5 = 45): the secret level is unlocked, stored as level 8
		Telefono.menu(record, PartitaTest.partita(8, 0, 60, 60, 0, 5, 0, 1, 44));
		GiocoCanvas gioco = Telefono.partita("Load Game");
		Telefono.comando("Resume");
		// The food saved under the player is worth level times difficulty, 8 × 1 = 8 points. It
		// brings the count to 45, which ends level 8 and sets the secret flag, while 8 still does
		// not beat 10.
		Telefono.aspetta(() -> Telefono.intero(gioco, "punti") == 8);
		Telefono.comando("Exit");
		assertArrayEquals(new String[] { "10", "Anna", "1", "8" }, Telefono.leggiStore(file_io.RECORD_STORE));
	}

	@Test
	public void puntiVitaAi200VelocitaAi100ELivelloDopoIlCiboRichiesto() throws Exception {
		// level 2 at difficulty 2 needs 2*5*2+5 = 25 food; each is worth 4 points
		m1gen_sgE01 midlet = Telefono.menu(null, PartitaTest.partita(2, 196, 60, 40, 0, 5, 0, 2, 23));
		GiocoCanvas gioco = Telefono.partita("Load Game");
		// the saved food lies under the player: the first tick eats it
		Telefono.comando("Resume");
		Telefono.aspetta(() -> Telefono.intero(gioco, "punti") == 200);
		// 196 + 4 reaches 200, a multiple of both 100 and 200. Lives rise from 5 to 6, and so does
		// the speed count.
		assertEquals(6, Telefono.intero(gioco, "numeroPlayer"));
		assertEquals(6, Telefono.intero(gioco, "numeroSpeed"));
		// The level counter moves from the saved 23 to 24.
		assertEquals(24, Telefono.intero(gioco, "contPuntiLivello"));
		assertEquals(2, midlet.livello);

		// The 25th food ends level 2: the counter resets to 0 and level 3 begins. The points reach
		// 204, which crosses no threshold, so lives and speed stay at 6.
		PartitaTest.mangia(gioco);
		Telefono.aspetta(() -> midlet.livello == 3);
		assertEquals(204, Telefono.intero(gioco, "punti"));
		assertEquals(6, Telefono.intero(gioco, "numeroPlayer"));
		assertEquals(6, Telefono.intero(gioco, "numeroSpeed"));
		assertEquals(0, Telefono.intero(gioco, "contPuntiLivello"));
		Telefono.aspettaTesto("Invisible Wall");
	}

	@Test
	public void ciboScadutoSiSpostaEContaPerso() throws Exception {
		// Raw store: player at 20,130, food at 60,60, no food eaten, 5 lives, difficulty 1.
		Telefono.menu(null, new String[] { "1", "0", "20", "130", "60", "60", "0", "0", "5", "5", "3", "0", "1", "0" });
		GiocoCanvas gioco = Telefono.partita("Load Game");
		disegnaOstacolo cibo = (disegnaOstacolo) Telefono.leggi(gioco, "cibo");
		assertEquals(60, cibo.rectX);
		// the food stays 100*8-10 ticks: all but the last two are skipped
		Telefono.scrivi(gioco, "timeoutCibo", 2);
		Telefono.comando("Resume");
		// Once expired, the food counts as lost, moves away and adds nothing to food. Its timer is
		// reloaded to the full stay, hence above 700.
		Telefono.aspetta(() -> Telefono.intero(gioco, "foodLost") == 1);
		assertTrue(cibo.rectX != 60 || cibo.rectY != 60);
		assertEquals(0, Telefono.intero(gioco, "food"));
		assertTrue(Telefono.intero(gioco, "timeoutCibo") > 700);
	}

	@Test
	public void bonusDannoVelocitaTeletrasportoEVita() throws Exception {
		Telefono.menu(null, null);
		GiocoCanvas gioco = Telefono.nuovaPartita();
		// Each bonus is started on the player's cell so the next tick collects it. Each raises its
		// count by one from the new-game values: speed 5, teleport 3, lives 6.
		Telefono.comando("Resume");
		disegnaPlayer player = PartitaTest.player(gioco);
		((disegnaOstacolo) Telefono.leggi(gioco, "bonus")).start(player.rectX, player.rectY);
		Telefono.aspetta(() -> Telefono.intero(gioco, "numeroSpeed") == 6);
		((disegnaPlayer) Telefono.leggi(gioco, "bonusTele")).start(player.rectX, player.rectY);
		Telefono.aspetta(() -> Telefono.intero(gioco, "numeroTeleport") == 4);
		((disegnaPlayer) Telefono.leggi(gioco, "bonusPlayer")).start(player.rectX, player.rectY);
		Telefono.aspetta(() -> Telefono.intero(gioco, "numeroPlayer") == 7);
	}

	@Test
	public void ultimaVitaFinisceLaPartitaCheNonSiTiene() throws Exception {
		// The loaded game has a single life, so one raindrop ends it.
		m1gen_sgE01 midlet = Telefono.menu(null, PartitaTest.partita(1, 0, 60, 60, 0, 1, 0, 1, 0));
		GiocoCanvas gioco = Telefono.partita("Load Game");
		Telefono.comando("Resume");
		PartitaTest.pioggia(gioco);
		Telefono.aspettaTesto("GAMEOVER :(");
		assertEquals(Arrays.asList("Exit"), Telefono.etichette(gioco));
		Telefono.comando("Exit");
		assertTrue(Telefono.corrente() instanceof MenuCanvas);
		// save_player must still be the loaded 1, so exiting after game over leaves the saved
		// fields as they were.
		assertEquals(1, midlet.save_player);
	}

	@Test
	public void menuInOrdineDiPriorita_RimuoviToglieOgniCopia() throws Exception {
		m1gen_sgE01 midlet = Telefono.menu(ArchivioTest.RECORD_SEGRETO, PartitaTest.partita(1, 0, 60, 60, 0, 5, 0, 1, 0));
		assertEquals(Arrays.asList("Select Level", "Difficulty", "Secret Level", "Record", "New Game", "Load Game",
				"Password", "Instructions", "Exit Game", "Credits", "Memoriy"), Telefono.voci());
		Telefono.nuovaPartita();
		Telefono.comando("Exit");
		// After a game has been exited, Continue Game and Save Game take their priority slots
		// around Load Game.
		assertEquals(Arrays.asList("Select Level", "Difficulty", "Secret Level", "Record", "New Game", "Continue Game",
				"Load Game", "Save Game", "Password", "Instructions", "Exit Game", "Credits", "Memoriy"), Telefono.voci());

		MenuCanvas menu = (MenuCanvas) Telefono.corrente();
		Command difficolta = (Command) Telefono.leggi(midlet, "cmDifficolta");
		// addMenu returns the index where the command went: by priority a second Difficulty goes
		// right after the first, at 2. removeMenu then drops both copies, leaving 13 + 1 - 2 = 12
		// entries.
		assertEquals(2, menu.addMenu(difficolta));
		assertEquals(Arrays.asList("Select Level", "Difficulty", "Difficulty", "Secret Level"), Telefono.voci().subList(0, 4));
		menu.removeMenu(difficolta);
		assertFalse(Telefono.voci().contains("Difficulty"));
		assertEquals(12, Telefono.voci().size());

		// the selected last entry removed: the cursor goes to the entry that is last now
		Telefono.cursore("Memoriy");
		menu.removeMenu((Command) Telefono.leggi(midlet, "cmMemory"));
		assertEquals("Credits", menu.getSelected().getLabel());
	}

	@Test
	public void playerCollideRimbalzaERientraDalBordoOpposto() throws Exception {
		m1gen_sgE01 midlet = Telefono.menu(null, null);
		GiocoCanvas gioco = Telefono.nuovaPartita();
		disegnaPlayer player = PartitaTest.player(gioco);
		int x = player.rectX, y = player.rectY;
		// These bounds show the player occupying x to x+7 and y to y+7. A 5-wide box starting at
		// x-4 reaches x and overlaps, while one starting at x-5 ends at x-1 and misses.
		assertTrue(player.collisione(x + 7, y + 7, 1, 1));
		assertTrue(player.collisione(x - 4, y, 5, 5));
		assertFalse(player.collisione(x - 5, y, 5, 5));
		assertFalse(player.collisione(x + 8, y, 5, 5));
		assertFalse(player.collisione(x, y + 8, 5, 5));

		// Moving with 2 shifts the player two pixels down, as the rectY check below confirms.
		player.sposta((byte) 2);
		assertEquals(8, player.rimbalzo(1));
		assertEquals(y + 2, player.rectY);
		player.salva();
		assertEquals(6, player.rimbalzo(4));
		assertEquals(4, player.rimbalzo(4));
		assertEquals(-1, player.rimbalzo(0));
		assertEquals(x, player.rectX);

		// stepping up past the top edge re-enters at the bottom
		player.moveTo(x, midlet.arenaY + 3);
		Telefono.comando("Resume");
		Telefono.premi(Canvas.KEY_NUM2);
		Telefono.aspetta(() -> player.rectY > midlet.arenaY + midlet.arenaHeight / 2);
		// After wrapping, the player sits within 4 pixels of the lowest row where its full height
		// fits, arenaY + arenaHeight - dimY.
		assertEquals(midlet.arenaY + midlet.arenaHeight - player.dimY, player.rectY, 4);
	}

	@Test
	public void casualeRestaNeiLimitiInclusi() throws Exception {
		m1gen_sgE01 midlet = Telefono.avvia(null, null);
		Set<Integer> visti = new HashSet<>();
		// 500 draws over the five values -2 to 2 must hit each of them, so both bounds are
		// reachable; equal bounds return that bound.
		for (int i = 0; i < 500; i++) {
			int n = midlet.Parametri.casuale(-2, 2, 0);
			assertTrue("" + n, n >= -2 && n <= 2);
			visti.add(n);
		}
		assertEquals(5, visti.size());
		assertEquals(7, midlet.Parametri.casuale(7, 7, 0));
	}

	@Test
	public void mostroHa108PuntiEAccelleraOgniDieci() throws Exception {
		Telefono.menu(ArchivioTest.RECORD_SEGRETO, null);
		GiocoCanvas gioco = Telefono.partita("Secret Level");
		assertEquals(108, Telefono.intero(gioco, "contVitaMostro"));
		assertEquals(140, Telefono.intero(gioco, "velMostro"));
		Telefono.comando("Resume");
		disegnaPlayer colpo = (disegnaPlayer) Telefono.leggi(gioco, "colpo");
		disegnaPlayer mostro = (disegnaPlayer) Telefono.leggi(gioco, "mostro");
		// Each shot placed on the monster takes one life point. The speed must stay 140 through
		// the first nine hits and drop to 130 once the tenth brings life to 98.
		for (int vita = 107; vita >= 98; vita--) {
			assertEquals(140, Telefono.intero(gioco, "velMostro"));
			colpo.start(mostro.rectX, mostro.rectY);
			final int attesa = vita;
			Telefono.aspetta(() -> Telefono.intero(gioco, "contVitaMostro") == attesa);
		}
		Telefono.aspetta(() -> Telefono.intero(gioco, "velMostro") == 130);
		// ten hits of 10+1 points; food that falls on the standing player is worth 9 each
		assertEquals(10 * (10 + 1) + 9 * Telefono.intero(gioco, "food"), Telefono.intero(gioco, "punti"));

		// a loaded game replays one step for each ten points lost: 35 lost, 3 steps, image 1+35/21
		Telefono.menu(null, PartitaTest.partita(9, 0, 60, 60, 3, 5, 73, 1, 0));
		GiocoCanvas caricata = Telefono.partita("Load Game");
		// 140 - 3 × 10 = 110, and 35 / 21 truncates to 1, so the image index is 2.
		assertEquals(110, Telefono.intero(caricata, "velMostro"));
		assertEquals(2, Telefono.intero(caricata, "contImgMostro"));
	}
}
