/*
 * Command-line entry point that picks a generator or packer by the first argument, checks only
 * that enough arguments follow, and runs it; an unknown command or too few arguments prints the
 * usage text.
 */
package a.autocode.amain;

import a.autocode.app.maker.AppServiceMaker;
import a.autocode.database.JTableSQLMaker;
import a.autocode.database.maker.JTableMethodMaker;
import a.autocode.database.maker.JTableServiceMaker;
import a.autocode.database.maker.JTableSetCodeMaker;
import a.autocode.icop.maker.ICOPServiceMaker;
import a.autocode.packer.JBigPacker;
import a.autocode.packer.JMasterPacker;

/**
 * 代码工具入口, args[0] 为命令.
 */
public class JAutoCodeMain
{
	private static final String USAGE = "usage: JAutoCodeMain <command> <args...>\n"
			+ "  app <conf>\n"
			+ "  icop <conf> [service]\n"
			+ "  table-sql <conf> <1 MySQL|2 Oracle> <excel> <sheet[,sheet]>\n"
			+ "  table-method <conf> <excel> <sheet[,sheet]>\n"
			+ "  table-service <conf> <excel> <sheet>\n"
			+ "  table-setcode <class>\n"
			+ "  pack <env> <ls-file>\n"
			+ "  masterpack <env> <master-dir> <conf-dir>";

	public static void main(String[] args) throws Exception
	{
		// With no arguments cmd is the empty string, which matches no command, so the usage text
		// is printed.
		String cmd = args.length > 0 ? args[0] : "";
		int n = args.length;
		if ("app".equals(cmd) && n >= 2)
		{
			new AppServiceMaker(args[1], "utf-8").make();
		}
		else if ("icop".equals(cmd) && n >= 2)
		{
			ICOPServiceMaker maker = new ICOPServiceMaker(args[1], "utf-8");
			// Any third argument, whatever its value, turns on service generation; only its
			// presence is checked.
			maker.make_service = n >= 3;
			maker.make();
		}
		else if ("table-sql".equals(cmd) && n >= 5)
		{
			// The database kind is parsed as an int, so a non-numeric value throws
			// NumberFormatException out of main.
			new JTableSQLMaker(args[1], Integer.parseInt(args[2]), args[3], args[4]).make();
		}
		else if ("table-method".equals(cmd) && n >= 4)
		{
			new JTableMethodMaker(args[1], args[2], args[3]).make();
		}
		else if ("table-service".equals(cmd) && n >= 4)
		{
			new JTableServiceMaker(args[1], args[2], args[3]).make();
		}
		else if ("table-setcode".equals(cmd) && n >= 2)
		{
			// The name is loaded with Class.forName, so it must be fully qualified and on the
			// class path, or ClassNotFoundException propagates.
			new JTableSetCodeMaker(Class.forName(args[1])).make();
		}
		else if ("pack".equals(cmd) && n >= 3)
		{
			new JBigPacker(args[1], args[2]).pack();
		}
		else if ("masterpack".equals(cmd) && n >= 4)
		{
			new JMasterPacker(args[1], args[2], args[3]).masterPack();
		}
		else
		{
			System.out.println(USAGE);
		}
	}
}
