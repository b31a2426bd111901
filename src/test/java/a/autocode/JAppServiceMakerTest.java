/*
 * Runs the app command, which turns a port file into plain Java request and response beans and
 * backs the port up. It also checks the refusals: a port without a version is rejected, and an
 * existing bean file is not overwritten. conf writes a fresh port file and conf on each call, so
 * one test can build both a bad and a good setup.
 */
package a.autocode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import a.autocode.amain.JAutoCodeMain;
import a.autocode.app.maker.AppServiceMaker;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JAppServiceMakerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The %s slot takes the version line, so a test can leave it out. Field lines are
	 * tab-separated: name, type, description (which may contain spaces) and an optional Y meaning
	 * required.
	 */
	private static final String PORT = "@MDLCODE=demo\n@BEAN_NAME=Pay\n@BEAN_DESC=支付\n%s"
			+ "@REQUEST\nacct\tS32\t账号 付款账号\tY\ncount\tN9\t笔数\nsum\tN10\t总数\namount\tN10.2\t金额\n"
			+ "@RESPONSE\nserial\tS20\t流水号\n@LIST_START=items\t明细\nitemNo\tS8\t序号\tY\n@LIST_END\n";

	private File conf(String version) throws Exception
	{
		File root = tmp.getRoot();
		new File(root, "out/src/com/t/demo").mkdirs();
		TestConsole.write(new File(root, "Pay.port"), String.format(PORT, version));
		return TestConsole.write(new File(root, "app.conf"), "@SRC_PATH=" + root + "/out\n@BEAN_PACKAGE=com.t\n"
				+ "@BEAN_TEMP_PATH=classpath:a/autocode/app/maker/java_bean.templ\n@PORT_PATH=" + root + "/Pay.port\n"
				+ "@PORT_BACKUP_PATH=" + root + "/backup/\n");
	}

	@Test
	public void appWritesTheBeansAndBacksUpThePortFile() throws Exception
	{
		// The generated field types follow the port types: S32 gives String, N9 gives int, N10
		// gives long, and N10.2 with decimals gives double.
		File conf = conf("@VERSION=1.0\n");
		JAutoCodeMain.main(new String[] { "app", conf.getPath() });

		File dir = new File(tmp.getRoot(), "out/src/com/t/demo");
		String req = TestConsole.read(new File(dir, "PayReqModel.java"));
		assertTrue(req, req.contains("package com.t.demo;"));
		assertTrue(req, req.contains("public class PayReqModel"));
		assertTrue(req, req.contains("\t//账号 付款账号\n\t@JDataRuleRequired\n\tprivate String acct;"));
		assertTrue(req, req.contains("\tprivate int count;"));
		assertTrue(req, req.contains("\tprivate long sum;"));
		assertTrue(req, req.contains("\tprivate double amount;"));
		assertTrue(req, req.contains("public void setAmount(double arg0 )"));
		String rsp = TestConsole.read(new File(dir, "PayRspModel.java"));
		assertTrue(rsp, rsp.contains("private List<PayRspItemsModel> items;"));
		// Y marks only the nested list field itemNo as required. The response bean itself holds no
		// required field, so no @JDataRuleRequired line appears in it.
		assertFalse(rsp, rsp.contains("@JDataRuleRequired\n"));
		String item = TestConsole.read(new File(dir, "PayRspItemsModel.java"));
		assertTrue(item, item.contains("@JDataRuleRequired\n\tprivate String itemNo;"));

		// The backup sits under the module folder demo. It starts with a generated header carrying
		// @GDATE and the current user as @DEVUSER, and ends with the original port text unchanged.
		String backup = TestConsole.read(new File(tmp.getRoot(), "backup/demo/Pay.port"));
		assertTrue(backup, backup.startsWith("#***  Created by"));
		assertTrue(backup, backup.contains("@GDATE=") && backup.contains("@DEVUSER=" + System.getProperty("user.name")));
		assertTrue(backup, backup.endsWith(String.format(PORT, "@VERSION=1.0\n")));
	}

	@Test
	public void appRefusesAPortWithoutVersionAndAnExistingBean() throws Exception
	{
		try
		{
			// Without @VERSION, make throws a RuntimeException carrying the generic config
			// message.
			new AppServiceMaker(conf("").getPath(), "utf-8").make();
			fail("no version accepted");
		}
		catch (RuntimeException e)
		{
			assertEquals("write the right config values.", e.getMessage());
		}

		File conf = conf("@VERSION=1.0\n");
		// An existing PayReqModel.java should make the maker print an error and leave the file's
		// content, mine, as it was.
		File req = TestConsole.write(new File(tmp.getRoot(), "out/src/com/t/demo/PayReqModel.java"), "mine");
		String out = TestConsole.capture(() -> new AppServiceMaker(conf.getPath(), "utf-8").make());
		assertTrue(out, out.contains("ERROR:file PayReqModel.java exist"));
		assertEquals("mine", TestConsole.read(req));
	}
}
