import javax.microedition.rms.RecordStore;

/**
 * Stores the saved game and the high score in two RMS record stores. Each value is kept as its own
 * record in a fixed order.
 */
public class file_io {

	public m1gen_sgE01 MiaMIDlet;
	private RecordStore rs = null;
	static final String RECORD_STORE = "grMax001";
	static final String GAME_STORE = "giMax001";


	public file_io(m1gen_sgE01 midlet) {

		this.MiaMIDlet = midlet;

	}

	// Metodo per aprire un file gestito tramite record
	public boolean openRMS(String name, boolean create) {
		try {
			// rs holds a single store, so each caller closes it before another is opened.
			this.rs = RecordStore.openRecordStore(name, create);
			return true;
		}
		catch(Exception e) {
			return false;
		}
	}

	// Metodo per chiudere un file record
	public void closeRMS() {
		try {
			this.rs.closeRecordStore();
		}
		catch(Exception e) { }
	}


	// Metodo che cancella il file record specificato e releativi records
	public void deleteRMS(String nomeFile){
		// listRecordStores returns null when this MIDlet owns no stores. Delete errors, such as a
		// missing store, are ignored.
		if(RecordStore.listRecordStores() != null){
			try {
				RecordStore.deleteRecordStore(nomeFile);
			}
			catch(Exception e) {}			
		}
	}

	// Metodo per scrivere un valore su record o su file
	// False when a record could not be written.
	public boolean writeRMS(String[] value) {		
		try {
			// In a freshly created store, record IDs start at 1 in write order. This order defines
			// the numbers readRMS uses.
			for (int i=0;i<value.length;i++) {
				// This uses the platform default encoding, matching the decoding in readRMS.
				byte[] record = (value[i].getBytes());
				this.rs.addRecord(record, 0, record.length);
			}
		}
		catch (Exception e) { return false; }
		return true;		
	}

	// Metodo per accedere a un valore scritto su record o su file
	public String readRMS(int recNum) {
		try {
			// A record longer than 100 bytes does not fit; getRecord then throws and "0" is
			// returned. A recNum of 0 or less also yields "0".
			byte[] recData = new byte[100];
			int recLen = -1;String rec = "0";
			if(recNum>0) {
				recLen = this.rs.getRecord(recNum, recData, 0);
				rec = new String(recData, 0, recLen);
			}
			return rec;
		}
		catch(Exception e) {
			return "0";
		}
	}

	// Metodo per caricare la partita salvata
	public boolean loadGame() {

		// Records that cannot be read come back as "0", so they load as 0. The order must match
		// saveGame.
		if(!this.openRMS(this.GAME_STORE, false)) {
			return false;
		}
		else {
			this.MiaMIDlet.save_livello = Integer.parseInt(this.readRMS(1));

			this.MiaMIDlet.save_punti = Integer.parseInt(this.readRMS(2));

			this.MiaMIDlet.save_player_rectX = Integer.parseInt(this.readRMS(3));

			this.MiaMIDlet.save_player_rectY = Integer.parseInt(this.readRMS(4));

			this.MiaMIDlet.save_cibo_rectX = Integer.parseInt(this.readRMS(5));

			this.MiaMIDlet.save_cibo_rectY = Integer.parseInt(this.readRMS(6));

			this.MiaMIDlet.save_food = Integer.parseInt(this.readRMS(7));

			this.MiaMIDlet.save_foodLost = Integer.parseInt(this.readRMS(8));

			this.MiaMIDlet.save_player = Integer.parseInt(this.readRMS(9));

			this.MiaMIDlet.save_speed = Integer.parseInt(this.readRMS(10));

			this.MiaMIDlet.save_teleport = Integer.parseInt(this.readRMS(11));

			this.MiaMIDlet.save_vitaMostro = Integer.parseInt(this.readRMS(12));

			this.MiaMIDlet.save_difficolta = Integer.parseInt(this.readRMS(13));

			this.MiaMIDlet.save_puntiLivello = Integer.parseInt(this.readRMS(14));

			this.closeRMS();
			return true;
		}

	}

	// Metodo per caricare il record
	public boolean loadRecord() {

		if(!this.openRMS(this.RECORD_STORE, false)) {
			return false;
		}
		else {
			this.MiaMIDlet.record = Integer.parseInt(this.readRMS(1));

			// Record 2 holds the name. If it cannot be read, the name becomes "0".
			this.MiaMIDlet.nomeRecord = this.readRMS(2);
			
			this.MiaMIDlet.livelloSegreto = Integer.parseInt(this.readRMS(3));

			this.MiaMIDlet.livelloMax = Integer.parseInt(this.readRMS(4));
			
			// Termino l'operazione
			this.closeRMS();
			return true;
		}

	}


	// Metodo per salvare la partita
	public boolean saveGame() {	

		// Vecchia partita
		this.deleteRMS(this.GAME_STORE);

		// Apro l'archivio della partita
		this.openRMS(this.GAME_STORE, true);

		//Aggiornamento
		//1:save_livello,
		//2:save_punti,
		//3:save_player_rectX,
		//4:save_player_rectY,
		//5:save_cibo_rectX,
		//6:save_cibo_rectY,
		//7:save_food,
		//8:save_foodLost,
		//9:save_player
		//10:save_speed,
		//11:save_teleport,
		//12:save_vitaMostro,
		//13:save_difficolta,
		//14:save_puntiLivello

		boolean scritto = this.writeRMS(new String[] {
				Integer.toString(this.MiaMIDlet.save_livello),
				Integer.toString(this.MiaMIDlet.save_punti),
				Integer.toString(this.MiaMIDlet.save_player_rectX),
				Integer.toString(this.MiaMIDlet.save_player_rectY),
				Integer.toString(this.MiaMIDlet.save_cibo_rectX),
				Integer.toString(this.MiaMIDlet.save_cibo_rectY),
				Integer.toString(this.MiaMIDlet.save_food),
				Integer.toString(this.MiaMIDlet.save_foodLost),
				Integer.toString(this.MiaMIDlet.save_player),
				Integer.toString(this.MiaMIDlet.save_speed),
				Integer.toString(this.MiaMIDlet.save_teleport),
				Integer.toString(this.MiaMIDlet.save_vitaMostro),
				Integer.toString(this.MiaMIDlet.save_difficolta),
				Integer.toString(this.MiaMIDlet.save_puntiLivello) });

		// Operazione termianta
		this.closeRMS();
		return scritto;

	}

	// Metodo per salvare il record
	public void saveRecord() {	

		// Vecchio record
		this.deleteRMS(this.RECORD_STORE);

		// Salvo il punteggio
		this.openRMS(this.RECORD_STORE, true);	

		// The name must be non-null, and must fit in 100 bytes once encoded, to be read back.
		this.writeRMS(new String[] {
				Integer.toString(this.MiaMIDlet.record),
				new String(this.MiaMIDlet.nomeRecord),
				Integer.toString(this.MiaMIDlet.livelloSegreto),
				Integer.toString(this.MiaMIDlet.livelloMax) });

		// Operazione termianta
		this.closeRMS();

	}

	// Metodo per controllare se esiste un salvataggio partite
	public boolean existsSavedGame() {

		// Opening without create only tests whether the store exists.
		if(!this.openRMS(this.GAME_STORE, false))
			return false;
		else {
			this.closeRMS();
			return true;			
		}

	}

	// Metodo per controllare se esiste un salvataggio del record
	public boolean existsSavedRecord() {

		if(!this.openRMS(this.RECORD_STORE, false))
			return false;
		else {
			this.closeRMS();
			return true;			
		}

	}
}
