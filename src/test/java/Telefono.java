import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDisplayGraphics;

/**
 * Test helper: starts the MIDlet in MicroEmulator's headless device, as org.microemu.app.Headless
 * does (memory record stores, system class loader), and drives it as a phone user would.
 */
class Telefono {

	/** Writes the given record stores (null: none), then starts m1gen_sgE01 and waits for its splash. */
	static m1gen_sgE01 avvia(String[] record, String[] partita) throws Exception {
		Field campo = Headless.class.getDeclaredField("emulator");
		campo.setAccessible(true);
		Common emulatore = (Common) campo.get(new Headless());
		List<String> argomenti = new ArrayList<>(Arrays.asList("--rms", "memory", "--appclassloader", "system", "m1gen_sgE01"));
		emulatore.initParams(argomenti, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
		scriviStore(file_io.RECORD_STORE, record);
		scriviStore(file_io.GAME_STORE, partita);
		MIDlet prima = MIDletBridge.getCurrentMIDlet();
		emulatore.initMIDlet(true);
		aspetta(() -> MIDletBridge.getCurrentMIDlet() != prima && corrente() instanceof AboutCanvas);
		return (m1gen_sgE01) MIDletBridge.getCurrentMIDlet();
	}

	/** Starts the MIDlet and goes on as a user: GO! on the splash, OK on the name form. */
	static m1gen_sgE01 menu(String[] record, String[] partita) throws Exception {
		m1gen_sgE01 midlet = avvia(record, partita);
		comando("GO!");
		comando("OK");
		aspetta(() -> corrente() instanceof MenuCanvas);
		return midlet;
	}

	/** Moves the menu cursor down to the entry and runs it with [5]. */
	static void scegli(String voce) throws Exception {
		cursore(voce);
		tasto(Canvas.KEY_NUM5);
	}

	/** Moves the menu cursor down to the entry. */
	static void cursore(String voce) throws Exception {
		MenuCanvas menu = (MenuCanvas) corrente();
		for (int i = 0; i < 20 && !menu.getSelected().getLabel().equals(voce); i++) tasto(Canvas.KEY_NUM8);
		if (!menu.getSelected().getLabel().equals(voce)) throw new AssertionError("no menu entry " + voce);
	}

	/** The menu entries, in the order the menu lists them. */
	static List<String> voci() throws Exception {
		List<String> voci = new ArrayList<>();
		for (Command c : (Command[]) leggi(leggi(MIDletBridge.getCurrentMIDlet(), "fmMenu"), "cmdMenu")) voci.add(c.getLabel());
		return voci;
	}

	/** New Game from the menu: the game screen, paused on the level title. */
	static GiocoCanvas nuovaPartita() throws Exception {
		return partita("New Game");
	}

	/** Runs the menu entry and waits until its game is paused. */
	static GiocoCanvas partita(String voce) throws Exception {
		scegli(voce);
		aspetta(() -> corrente() instanceof GiocoCanvas && vero(corrente(), "pausa"));
		return (GiocoCanvas) corrente();
	}

	/** As file_io.writeRMS: one record a value, in order. */
	static void scriviStore(String nome, String[] valori) throws Exception {
		if (valori == null) return;
		RecordStore rs = RecordStore.openRecordStore(nome, true);
		for (String v : valori) rs.addRecord(v.getBytes(), 0, v.getBytes().length);
		rs.closeRecordStore();
	}

	static String[] leggiStore(String nome) throws Exception {
		RecordStore rs = RecordStore.openRecordStore(nome, false);
		String[] valori = new String[rs.getNumRecords()];
		for (int i = 0; i < valori.length; i++) valori[i] = new String(rs.getRecord(i + 1));
		rs.closeRecordStore();
		return valori;
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Displayable corrente() {
		return MIDletBridge.getMIDletAccess() == null || display() == null ? null : display().getCurrent();
	}

	/** A key press and release on the current screen; waits until the screen has handled both. */
	static void tasto(int codice) {
		DisplayAccess d = display();
		d.keyPressed(codice);
		d.keyReleased(codice);
		attendiEventi(d);
	}

	static void premi(int codice) {
		display().keyPressed(codice);
		attendiEventi(display());
	}

	/** The display's events run in order, so one put behind the others runs once they are served. */
	static void attendiEventi(DisplayAccess d) {
		final boolean[] servito = {false};
		d.getDisplay().callSerially(() -> servito[0] = true);
		aspetta(() -> servito[0] || display() != d);
	}

	/** Fires the soft-key command with this label on the current screen. */
	static void comando(String etichetta) throws Exception {
		Displayable d = corrente();
		for (Command c : comandi(d)) {
			if (c.getLabel().equals(etichetta)) {
				DisplayAccess schermo = display();
				schermo.commandAction(c, d);
				attendiEventi(schermo);
				return;
			}
		}
		throw new AssertionError("no command " + etichetta + " on " + d + ": " + etichette(d));
	}

	@SuppressWarnings("unchecked")
	static List<Command> comandi(Displayable d) throws Exception {
		Method m = Displayable.class.getDeclaredMethod("getCommands");
		m.setAccessible(true);
		return new ArrayList<>((Vector<Command>) m.invoke(d));
	}

	/** The soft-key labels of a screen, sorted. */
	static List<String> etichette(Displayable d) throws Exception {
		List<String> l = new ArrayList<>();
		for (Command c : comandi(d)) l.add(c.getLabel());
		Collections.sort(l);
		return l;
	}

	/** The strings that the current screen draws. */
	static List<String> schermo() throws Exception {
		final List<String> scritte = new ArrayList<>();
		dipingi(new J2SEDisplayGraphics(new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB).createGraphics(), null) {
			public void drawString(String s, int x, int y, int ancora) { scritte.add(s); super.drawString(s, x, y, ancora); }
		});
		return scritte;
	}

	/** The current screen, painted on a 240x320 image. */
	static BufferedImage immagine() throws Exception {
		BufferedImage immagine = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
		dipingi(new J2SEDisplayGraphics(immagine.createGraphics(), null));
		return immagine;
	}

	static void dipingi(Graphics g) throws Exception {
		Method paint = Canvas.class.getDeclaredMethod("paint", Graphics.class);
		paint.setAccessible(true);
		paint.invoke(corrente(), g);
	}

	static String testo() throws Exception {
		return String.join("|", schermo());
	}

	/** Bounded poll: fails after 10 s. */
	static void aspetta(BooleanSupplier condizione) {
		long fine = System.currentTimeMillis() + 10000;
		while (!condizione.getAsBoolean()) {
			if (System.currentTimeMillis() > fine) throw new AssertionError("timed out waiting");
			try { Thread.sleep(5); } catch (InterruptedException e) { }
		}
	}

	static void aspettaTesto(String atteso) throws Exception {
		try {
			aspetta(() -> { try { return testo().contains(atteso); } catch (Exception e) { return false; } });
		} catch (AssertionError e) {
			throw new AssertionError("no " + atteso + " on screen: " + testo());
		}
	}

	static int intero(Object o, String nome) {
		return ((Number) leggi(o, nome)).intValue();
	}

	static boolean vero(Object o, String nome) {
		return ((Boolean) leggi(o, nome)).booleanValue();
	}

	/** Sets a field of the game's own objects: used only to shorten a wait. */
	static void scrivi(Object o, String nome, Object valore) {
		try {
			Field f = o.getClass().getDeclaredField(nome);
			f.setAccessible(true);
			f.set(o, valore);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Reads a field of the game's own objects. */
	static Object leggi(Object o, String nome) {
		try {
			Field f = o.getClass().getDeclaredField(nome);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
