/*
 * Drives the packer through JAutoCodeMain and directly through JBigPackExector. A list file names
 * packs of project paths, and packing writes a deployable tar, a source tar, a list of deleted
 * files, and before/after copies of changed files. makeProject builds a project tree under proj
 * and a comparison tree under cmp before each test. list and pack assemble list files from a
 * shared header and per-pack blocks.
 */
package a.autocode.packer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import a.autocode.TestConsole;
import a.autocode.amain.JAutoCodeMain;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JPackerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File root;

	/**
	 * In proj, B.java sets v to 2 and index.jsp holds v2. In cmp, B.java sets v to 1 and index.jsp
	 * holds v1, while A.java is identical in both. A also has a compiled inner class, A$1.
	 */
	@Before
	public void makeProject() throws Exception
	{
		root = tmp.getRoot();
		TestConsole.write(new File(root, "proj/src/com/x/A.java"), "package com.x;\n\nimport com.x.B;\nimport java.util.List;\n\npublic class A {}\n");
		TestConsole.write(new File(root, "proj/src/com/x/B.java"), "package com.x;\n\npublic class B { int v = 2; }\n");
		TestConsole.write(new File(root, "proj/build/classes/com/x/A.class"), "classA");
		TestConsole.write(new File(root, "proj/build/classes/com/x/A$1.class"), "classA1");
		TestConsole.write(new File(root, "proj/WebContent/page/index.jsp"), "v2");
		TestConsole.write(new File(root, "cmp/src/com/x/A.java"), "package com.x;\n\nimport com.x.B;\nimport java.util.List;\n\npublic class A {}\n");
		TestConsole.write(new File(root, "cmp/src/com/x/B.java"), "package com.x;\n\npublic class B { int v = 1; }\n");
		TestConsole.write(new File(root, "cmp/WebContent/page/index.jsp"), "v1");
	}

	private String list(String head, String packs)
	{
		// The header names the app, the uat project folder and the output folder. head adds
		// optional header lines, and may be empty.
		return "@appname=myapp\n@project.uat=" + root + "/proj\n@outdir=" + root + "/out\n" + head + "\n" + packs;
	}

	private static String pack(String name, String developer, String paths)
	{
		// One pack block whose paths all begin with the @headfix prefix /trunk. A path followed by
		// a tab and Deleted marks a removed file.
		return "@pack=yes\n@packname=" + name + "\n@developer=" + developer + "\n@update=20261210\n@comment=c\n@headfix=/trunk\n" + paths + "\n";
	}

	private static List<String> entries(File tar) throws Exception
	{
		List<String> names = new ArrayList<String>();
		try (TarArchiveInputStream in = new TarArchiveInputStream(new FileInputStream(tar)))
		{
			TarArchiveEntry entry;
			while ((entry = in.getNextTarEntry()) != null)
				names.add(entry.getName());
		}
		return names;
	}

	@Test
	public void packWritesTheTarsTheDeletedListAndTheDiffs() throws Exception
	{
		// compare.type=import asks that files imported by listed sources be compared as well.
		File ls = TestConsole.write(new File(root, "lists/release.ls"), list("@compare.dir=" + root + "/cmp\n@compare.type=import",
				pack("r1", "dev1", "/trunk/src/com/x/A.java\n/trunk/WebContent/page/index.jsp\n/trunk/src/com/x/Old.java\tDeleted")));
		JAutoCodeMain.main(new String[] { "pack", "uat", ls.getPath() });

		File out = new File(root, "out");
		List<String> bin = entries(new File(out, "uat/myapp_20261210_dev1_r1.tar"));
		// A.java ships as its class plus the A$1 inner class under WEB-INF/classes. The JSP lands
		// at the app root without WebContent. The deleted Old.java adds nothing, so exactly three
		// entries are expected.
		assertTrue(bin.toString(), bin.contains("myapp/WEB-INF/classes/com/x/A.class"));
		assertTrue(bin.toString(), bin.contains("myapp/WEB-INF/classes/com/x/A$1.class"));
		assertTrue(bin.toString(), bin.contains("myapp/page/index.jsp"));
		assertEquals(3, bin.size());
		List<String> src = entries(new File(out, "packtmp_/SRC_TARS/myapp_20261210_dev1_r1.src.tar"));
		assertTrue(src.toString(), src.contains("myapp/src/com/x/A.java") && src.contains("myapp/WebContent/page/index.jsp"));
		// The deleted list keeps the app-relative path of each Deleted line, one per line.
		assertEquals("myapp/src/com/x/Old.java\n", TestConsole.read(new File(out, "myapp_20261210_r1_deleted.ls")));

		// index.jsp differs between the trees, so both sides are copied under r1. A.java matches
		// cmp, so no copy of it appears.
		assertEquals("v2", TestConsole.read(new File(out, "packdiff_/r1/myapp/WebContent/page/index.jsp")));
		assertEquals("v1", TestConsole.read(new File(out, "packdiff_/r1/myapp_CMP/WebContent/page/index.jsp")));
		assertFalse(new File(out, "packdiff_/r1/myapp/src/com/x/A.java").exists());
		// B.java is imported by A.java and differs, so it is copied into r1_IMPORT. r1_refer.txt
		// records that A.java referred to it.
		assertTrue(TestConsole.read(new File(out, "packdiff_/r1_IMPORT/myapp/src/com/x/B.java")).contains("v = 2"));
		assertTrue(TestConsole.read(new File(out, "packdiff_/r1_IMPORT/myapp_CMP/src/com/x/B.java")).contains("v = 1"));
		assertEquals("src/com/x/B.java <<--- src/com/x/A.java,\r\n\r\n", TestConsole.read(new File(out, "packdiff_/r1_refer.txt")));
	}

	@Test
	public void masterpackPacksEveryListButThoseOfUnderscoreFolders() throws Exception
	{
		File master = new File(root, "master");
		for (String dir : new String[] { "sprint1", "sprint2", "__old" })
			TestConsole.write(new File(master, dir + "/" + dir + ".ls"), list("", pack(dir, "dev1", "/trunk/src/com/x/A.java")));
		// Each subfolder holds one list. The __old list is expected to produce no tar, while
		// sprint1 and sprint2 each produce one.
		JAutoCodeMain.main(new String[] { "masterpack", "uat", master.getPath(), new File(master, "__old").getPath() });

		assertTrue(new File(root, "out/uat/myapp_20261210_dev1_sprint1.tar").exists());
		assertTrue(new File(root, "out/uat/myapp_20261210_dev1_sprint2.tar").exists());
		assertFalse(new File(root, "out/uat/myapp_20261210_dev1___old.tar").exists());
	}

	private JBigPackExector parse(String packs) throws Exception
	{
		JBigPackExector exector = new JBigPackExector(TestConsole.write(new File(root, "lists/t.ls"), list("", packs)).getPath());
		exector.envType = "uat";
		exector.doParseConfig();
		return exector;
	}

	@Test
	public void listRulesRefuseConfigFilesDuplicatesAndMissingDevelopers() throws Exception
	{
		// Configuration paths such as app.properties and WEB-INF/web.xml are dropped from the
		// pack, leaving only A.java, and the check still passes.
		JBigPackExector exector = parse(pack("r1", "dev1", "/trunk/src/conf/app.properties\n/trunk/WebContent/WEB-INF/web.xml\n/trunk/src/com/x/A.java"));
		assertTrue(exector.checkPackInfo());
		assertEquals(1, exector.ctx.packList.get(0).getItemList().size());
		assertEquals("/trunk/src/com/x/A.java", exector.ctx.packList.get(0).getItemList().get(0).srcPath);

		// Two packs with the same name fail the check, and so does a pack with an empty developer.
		assertFalse(parse(pack("r1", "dev1", "/trunk/src/com/x/A.java") + "\n" + pack("r1", "dev2", "/trunk/src/com/x/B.java")).checkPackInfo());
		assertFalse(parse(pack("r1", "", "/trunk/src/com/x/A.java")).checkPackInfo());

		// A pack with @pack=no passes the check. doPack then leaves its item list empty and writes
		// no uat output folder.
		exector = parse(pack("r1", "dev1", "/trunk/src/com/x/A.java").replace("@pack=yes", "@pack=no"));
		assertTrue(exector.checkPackInfo());
		exector.doPack();
		assertTrue(exector.ctx.packList.get(0).getItemList().isEmpty());
		assertFalse(new File(root, "out/uat").exists());
	}
}
