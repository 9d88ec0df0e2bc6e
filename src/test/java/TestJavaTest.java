/*
 * Checks the test class's date parsing, which answers as text ("10000" for ten seconds past the
 * epoch, "" for unparsable input). It also checks that test.main prints a map, then the same map
 * without its w entry, then that same result again.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import testsupport.Captured;

public class TestJavaTest {

    @Test
    public void date2millsParsesGmtAndGivesEmptyForBadText() {
        assertEquals("10000", test.date2mills("Thu, 01 Jan 1970 00:00:10 GMT"));
        assertEquals("", test.date2mills("not a date"));
    }

    @Test
    public void mainSplitsTheMapInPlace() {
        String[] lines;
        try (Captured out = new Captured()) {
            test.main(new String[0]);
            // The split uses \R, so it matches any line-break style in the captured output.
            lines = out.text().trim().split("\\R");
        }
        assertEquals("{c=dggfd, d=fff, f=sss, s=www, sd=ddd, w=eee}", lines[0]);
        assertEquals("{c=dggfd, d=fff, f=sss, s=www, sd=ddd}", lines[1]);
        assertEquals(lines[1], lines[2]);
    }
}
