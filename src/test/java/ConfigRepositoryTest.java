/*
 * Tests ConfigRepository's repository check and the console's repository question. The first two
 * tests tie checkRepository to createNewRepository: a passing check leaves it false and a failing
 * one leaves it true. The third drives ClUi.getConfigRepository with scripted console input and
 * captured standard output. It then checks that an empty password answer keeps the stored password
 * and that the password never appears in what was printed.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The repository check against the local PostgreSQL server that .ci/run starts, with the role
 * installer/installer that it creates.
 */
public class ConfigRepositoryTest {
    /**
     * Every test builds its repository from this URL. Only the first test passes when a server
     * answers here and accepts the installer/installer login.
     */
    private static final String URL = "jdbc:sybase:Tds:localhost:5432";

    @Test
    public void checkSucceedsWithTheRightPassword() throws Exception {
        ConfigRepository rep = new ConfigRepository(URL, "installer", "installer", "CFGREP");
        // A passing check both returns true and leaves createNewRepository false, so the run
        // reuses the existing repository.
        assertTrue(rep.checkRepository());
        assertFalse(rep.createNewRepository());
    }

    @Test
    public void checkFailsWithAWrongPassword() {
        ConfigRepository rep = new ConfigRepository(URL, "installer", "wrong", "CFGREP");
        try {
            // Any exception type counts as the expected failure. The test then requires
            // createNewRepository to be true, which is the state SilentUi.getConfigRepository
            // leaves after reporting a failed check.
            rep.checkRepository();
            fail("a wrong password was accepted");
        }
        catch (Exception expected) {
        }
        assertTrue(rep.createNewRepository());
    }

    /** Console input that hands out one line a read, as a terminal does. */
    private static InputStream lines(final String text) {
        return new InputStream() {
            int pos = 0;
            public int read() {
                return pos < text.length() ? text.charAt(pos++) : -1;
            }
            // Returns at most one line per call by stopping after the first newline it copies.
            // This keeps a buffering reader from taking later answers early. Example for "y\n\n":
            // the first call copies 'y' and '\n' and returns 2, and the next call returns 1 for
            // the lone '\n'.
            public int read(byte[] b, int off, int len) {
                if (pos >= text.length())
                    return -1;
                int n = 0;
                while (n < len && pos < text.length() && (n == 0 || text.charAt(pos - 1) != '\n'))
                    b[off + n++] = (byte) text.charAt(pos++);
                return n;
            }
        };
    }

    /**
     * The timeout fails the test after 20 seconds instead of letting the console loop run on if
     * the script does not satisfy it.
     */
    @Test(timeout = 20000)
    public void consoleKeepsThePasswordOnAnEmptyAnswerWithoutShowingIt() {
        Msgs.init();
        ConfigRepository rep = new ConfigRepository(URL, "installer", "pw-unseen", "CFGREP");
        // Built from the loaded message m48, so the yes answer matches whatever locale Msgs.init
        // picked.
        String yes = Msgs.getMsg("m48") + "\n";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = System.in;
        PrintStream console = System.out;
        // Script: a yes answer, four empty answers, then a yes answer again. One of the empty
        // answers is the one that must leave the password unchanged.
        System.setIn(lines(yes + "\n\n\n\n" + yes));
        System.setOut(new PrintStream(out));
        try {
            new ClUi().getConfigRepository(rep);
        }
        finally {
            // Restored in finally so that a failure cannot leave later tests reading the script or
            // writing into the buffer.
            System.setIn(in);
            System.setOut(console);
        }
        assertEquals("pw-unseen", rep.getPassword());
        assertTrue(out.toString(), out.toString().contains(Msgs.getMsg("r4")));
        assertFalse(out.toString(), out.toString().contains("pw-unseen"));
    }
}
