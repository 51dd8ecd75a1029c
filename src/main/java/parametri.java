/*
 * Shared constants for input codes, colours and game limits, plus a helper that returns a random
 * integer within an inclusive range. The main MIDlet reads DEMO, NUMERO_LIVELLI, NUMERO_DIFFICOLTA
 * and the colours through an instance.
 */
import java.util.Random;

class parametri {

  /**
   * Directions are numbered 1 to 9 row by row on a 3x3 grid, with 5 at the centre used for FIRE.
   */
  public final static byte NULL = -1;
  public final static byte MOVELEFT = 4;
  public final static byte MOVERIGHT = 6;
  public final static byte MOVEUP = 2;
  public final static byte MOVEDOWN = 8;
  public final static byte MOVEUPLEFT = 1;
  public final static byte MOVEUPRIGHT = 3;
  public final static byte MOVEDOWNLEFT = 7;
  public final static byte MOVEDOWNRIGHT = 9;
  public final static byte FIRE = 5;
  public final static byte ALTFIRE = 0;
  public final static byte BOMB = 13;
  public final static byte ALTBOMB = 14;
  public final static byte BUTTONCENTER = 10;
  public final static byte BUTTONLEFT = 11;
  public final static byte BUTTONRIGHT = 12;

  /**
   * The main class also prints this value as the number of levels available in the demo.
   */
  final static int DEMO = 4; // se impostato a 0 (o minore) la demo non è attiva
  final static int NUMERO_LIVELLI = 8;
  /**
   * Colours are 24-bit RGB values.
   */
  final static int SFONDO_COLOUR = 0x000000;
  final static int LINE_COLOUR = 0xffff00;
  final static int MENU_COLOUR = 0xff0000;
  final static int TITOLO2_COLOUR = 0xff99ff;
  final static int TITOLO_COLOUR = 0xffff00;
  final static int TEXT_COLOUR = 0xffffff;
  final static int PUNTEGGIO_PIOGGIA = 3;
  final static int PUNTI_CAMBIO_LIVELLO = 5;
  final static int NUMERO_DIFFICOLTA = 3;
  final static int PUNTI_PLAYER = 200;
  final static int PUNTI_SPEED = 100;
  final static int SPESSORE_OSTACOLO = 4;
  final static int NUMERO_IMG_SEGRETE = 1;
  final static int NUMERO_IMG_CIBO = 4;
  final static int MAX_OSTACOLI = 12;
  final static int MAX_PIOGGIA = 15;

	public parametri() {
		
	}

	
	
	// numero casuale compreso tra num1 e num2 (inclusi)
	public int casuale(int num1, int num2, int recursion)
	{
		Random Random = new Random();
		int low = 0;
		int high = 0;
		int result = 0;
		
		low = num1;
		high = num2 - num1 + 1;
	
		// The unsigned shift clears the sign bit, so the remainder is never negative.
		result = (Random.nextInt() >>> 1) % high + low;
		

		return result;

        
	}
	

}
