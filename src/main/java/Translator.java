/**
 Translator is class is for generating a translation table using the given
 random number generator.  The translation table is consistent if the same
 random number is used.

 @see Xrand
 */
public class Translator
{
  //
  // constants
  //
  public static final int BASE = 16;              // use for orthogonal size
  public static final String SRC = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"; // source letters
  public static final int LSRC = 26;             // length of SRC string
  //
  // Members
  //
  private String[] casLetters;
  private int[] casDigits;          // have only enough for CAS letters

  //
  // Ctor.  Build the translation table from the given random number
  // generator: first every one of the BASE slots gets one letter, then
  // the remaining letters go to random slots holding at most two letters.
  // Both passes share one limit on the number of random draws.
  //
  public Translator(Xrand rand) {

      super();
      this.casLetters = new String[BASE];
      this.casDigits = new int[LSRC];
      //
      // Initialize the string buffers with the right length:
      //
      StringBuffer[] aux = new StringBuffer[BASE];
      int i = 0;  // generic index
      // minlen is 26/16 = 1 and maxlen is 2.
      int minlen = LSRC / BASE;
      int maxlen = minlen + 1;
      for (i=0; i < BASE; i++) {
          aux[i] = new StringBuffer(minlen);
      }

      int  ai = 0;  // Alpha index
      int  di = 0;  // Digit index
      int cas = 0;  // CasAble cumulative
      int tries = 0;  // random draws made so far
      // LSRC is 26
      // BASE is 16,  (LSRC % BASE) is 10
      int maxcas = LSRC - (LSRC % BASE);

      // Both loops share the Short.MAX_VALUE draw limit; if it runs out, some letters go
      // unassigned and their casDigits entries stay 0.
      while (cas < maxcas && tries++ < Short.MAX_VALUE) {
          int in = (int) rand.rnd_ri(BASE);
          if (aux[in].length() < minlen) {
              aux[in].append(SRC.charAt(ai++));
              casDigits[di++] = in;
              cas++;
          }
      }

      int non = LSRC - cas;
      int added = 0;
      // The second pass places the other 10 letters in slots that still hold only one, so 10 slots
      // end with two letters and 6 with one.
      while (added < non && tries++ < Short.MAX_VALUE) {
          int in = (int) rand.rnd_ri(BASE);
          if (aux[in].length() < maxlen) {
              aux[in].append(SRC.charAt(ai++));
              casDigits[di++] = in;
              added++;
          }
      }

      for (i=0; i < BASE; i++) {
          casLetters[i] = aux[i].toString();
      }
  }

  public void dumpit() {
      int i = 0;  // generic index

      for (i=0; i < BASE; i++) {
          System.out.println("Letters = " + casLetters[i]);
      }
      for (i = 0; i < LSRC; i++) {
          System.out.println("Digit = " + casDigits[i]);
      }
  }

  //
  // CAS accessors.
  //
  public int getBase() {
      return BASE;
  }
  public int getCASDigitAt(int i) {
      return casDigits[i];
  }
  public String getCASLetterAt(int i) {
      return casLetters[i];
  }
}
