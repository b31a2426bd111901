/*
 * Checks that JAutoCodeMain prints its usage text for no arguments, an unknown command, and known
 * commands such as app, table-sql and masterpack given too few arguments.
 */
package a.autocode.amain;

import static org.junit.Assert.assertTrue;

import a.autocode.TestConsole;

import org.junit.Test;

public class JAutoCodeMainTest
{
	@Test
	public void printsTheUsageForNoUnknownOrTooShortCommands() throws Exception
	{
		String[][] calls = { {}, { "bogus" }, { "app" }, { "table-sql", "t.conf", "1", "t.xlsx" }, { "masterpack", "uat", "dir" } };
		for (String[] call : calls)
		{
			String out = TestConsole.capture(() -> JAutoCodeMain.main(call));
			assertTrue(out, out.startsWith("usage: JAutoCodeMain"));
		}
	}
}
