import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The repository check against the local PostgreSQL server that .ci/run starts, with the role
 * installer/installer that it creates.
 */
public class ConfigRepositoryTest {
    private static final String URL = "jdbc:sybase:Tds:localhost:5432";

    @Test
    public void checkSucceedsWithTheRightPassword() throws Exception {
        ConfigRepository rep = new ConfigRepository(URL, "installer", "installer", "CFGREP");
        assertTrue(rep.checkRepository());
        assertFalse(rep.createNewRepository());
    }

    @Test
    public void checkFailsWithAWrongPassword() {
        ConfigRepository rep = new ConfigRepository(URL, "installer", "wrong", "CFGREP");
        try {
            rep.checkRepository();
            fail("a wrong password was accepted");
        }
        catch (Exception expected) {
        }
        assertTrue(rep.createNewRepository());
    }
}
