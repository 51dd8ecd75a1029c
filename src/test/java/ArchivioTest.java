/*
 * Checks the two record stores through the running MIDlet, driven by Telefono. Saving a paused
 * game writes fourteen values and adds a Load Game entry. Loading those values rebuilds the level,
 * difficulty, score, lives, level points and player position. The record read at start-up sets the
 * level gauge's top, the Secret Level entry and the Record screen. Each test writes its stores
 * before the MIDlet starts, so what the menu offers follows from them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Jobs 10-12 and 16 of JOBS.md: the record stores giMax001 (the saved game) and grMax001 (the
 * record), as the menu uses them.
 */
public class ArchivioTest {

	/**
	 * Score 120, a holder's name, secret flag 1 and top level 4. This unlocks the Secret Level
	 * entry and raises the level gauge to 4; RegoleTest reuses it.
	 */
	static final String[] RECORD_SEGRETO = { "120", "Anna", "1", "4" };

	@Test
	public void salvaScriveQuattordiciRecordEAggiungeCarica() throws Exception {
		Telefono.menu(null, null);
		assertFalse(Telefono.voci().contains("Load Game"));
		GiocoCanvas gioco = Telefono.nuovaPartita();
		Telefono.comando("Resume");
		// Waiting for speed to drop from 5 to 4 makes sure the spent charge is what gets saved.
		Telefono.premi(Canvas.KEY_NUM5);
		Telefono.aspetta(() -> Telefono.intero(gioco, "numeroSpeed") == 4);
		Telefono.comando("Pause");
		Telefono.comando("Exit");
		Telefono.scegli("Save Game");
		assertEquals("Save Ok", ((Alert) Telefono.corrente()).getString());
		// Indexes follow PartitaTest.partita's order: 0 level, 8 lives (5 + difficulty 1), 9
		// speed, 10 teleport, 12 difficulty.
		String[] salvata = Telefono.leggiStore(file_io.GAME_STORE);
		assertEquals(14, salvata.length);
		assertEquals("1", salvata[0]);
		assertEquals("6", salvata[8]);
		assertEquals("4", salvata[9]);
		assertEquals("3", salvata[10]);
		assertEquals("1", salvata[12]);
		// The alert goes back to the menu on its own, and a second save must still leave only one
		// Load Game entry.
		Telefono.aspetta(() -> Telefono.corrente() instanceof MenuCanvas);
		Telefono.scegli("Save Game");
		Telefono.aspetta(() -> Telefono.corrente() instanceof MenuCanvas);
		assertEquals(1, PartitaTest.conta(Telefono.voci(), "Load Game"));
	}

	@Test
	public void caricaRiprendeLaPartitaSalvata_VociUnaVolta() throws Exception {
		// Level 4, 50 points, player at 60,40, 3 lives, difficulty 2 and 7 level points.
		m1gen_sgE01 midlet = Telefono.menu(null, PartitaTest.partita(4, 50, 60, 40, 10, 3, 0, 2, 7));
		assertTrue(Telefono.voci().contains("Load Game"));
		GiocoCanvas gioco = Telefono.partita("Load Game");
		assertTrue(Telefono.schermo().containsAll(Arrays.asList("LEVEL 4", "The Room")));
		assertEquals(4, midlet.livello);
		assertEquals(2, midlet.difficolta);
		assertEquals(50, Telefono.intero(gioco, "punti"));
		assertEquals(3, Telefono.intero(gioco, "numeroPlayer"));
		assertEquals(7, Telefono.intero(gioco, "contPuntiLivello"));
		assertEquals(60, PartitaTest.player(gioco).rectX);

		// Save, load and exit again: none of the entries these steps add may then appear twice.
		Telefono.comando("Exit");
		Telefono.scegli("Save Game");
		Telefono.aspetta(() -> Telefono.corrente() instanceof MenuCanvas);
		Telefono.partita("Load Game");
		Telefono.comando("Exit");
		List<String> voci = Telefono.voci();
		assertEquals(1, PartitaTest.conta(voci, "Continue Game"));
		assertEquals(1, PartitaTest.conta(voci, "Save Game"));
		assertEquals(1, PartitaTest.conta(voci, "Load Game"));
	}

	@Test
	public void recordLettoAllAvvio_SenzaStoreNessunRecord() throws Exception {
		m1gen_sgE01 midlet = Telefono.menu(RECORD_SEGRETO, null);
		// The gauge top and its label come from the record's top level, 4.
		assertEquals(4, midlet.gaLivello.getMaxValue());
		assertEquals("Level (4 of 8)", midlet.gaLivello.getLabel());
		assertTrue(Telefono.voci().contains("Secret Level"));
		Telefono.scegli("Record");
		Telefono.aspettaTesto("secret level");
		assertTrue(Telefono.schermo().containsAll(Arrays.asList("Record: 120", "by Anna", "unlocked: lv 4")));
		Telefono.comando("GO!");
		assertTrue(Telefono.corrente() instanceof MenuCanvas);

		// Without a record store the top level falls back to 3 and no secret entry shows.
		midlet = Telefono.menu(null, null);
		assertEquals(3, midlet.gaLivello.getMaxValue());
		assertFalse(Telefono.voci().contains("Secret Level"));
		Telefono.scegli("Record");
		Telefono.aspettaTesto("NO Record !");
	}

	@Test
	public void livelloSegretoDalMenu() throws Exception {
		m1gen_sgE01 midlet = Telefono.menu(RECORD_SEGRETO, null);
		GiocoCanvas gioco = Telefono.partita("Secret Level");
		assertEquals(9, midlet.livello);
		assertTrue(Telefono.schermo().containsAll(Arrays.asList("SECRET LEVEL", "Kill the final Boss!")));
		// Secret Level starts level 9, whose monster begins with 108 life points.
		assertEquals(108, Telefono.intero(gioco, "contVitaMostro"));
		Telefono.comando("Resume");
		assertEquals(Arrays.asList("Pause"), Telefono.etichette(gioco));
	}
}
