/*
 * Runs the icop command of JAutoCodeMain end to end in a temporary folder. It checks the generated
 * XML request and response beans, the service class, and the backed-up port file. The conf helper
 * writes a port file for transaction T1 in module pay, plus a conf pointing at it and at the
 * classpath templates. Its argument is appended as the port's response section. One test gives a
 * response with a nested list. The other passes an empty response, so the service returns boolean
 * and no response bean is written.
 */
package a.autocode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import a.autocode.amain.JAutoCodeMain;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ICOPServiceMakerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File conf(String response) throws Exception
	{
		File root = tmp.getRoot();
		// The output package folders are created beforehand, because the beans are expected in
		// src/com/t/pay and the service in src/com/t/service.
		new File(root, "src/com/t/pay").mkdirs();
		new File(root, "src/com/t/service").mkdirs();
		TestConsole.write(new File(root, "T1.port"), "@MDLCODE=pay\n@TRANS_CODE=T1\n@BEAN_DESC=转账\n@VERSION=1\n"
				+ "@REQUEST\npayAcct\tS32\t付款账号\tY\namount\tN10.2\t金额\n" + response);
		return TestConsole.write(new File(root, "icop.conf"), "@SRC_PATH=" + root + "\n@BEAN_PACKAGE=com.t\n"
				+ "@BEAN_TEMP_PATH=classpath:a/autocode/icop/maker/icop_bean.templ\n@SERVICE_PACKAGE=com.t.service\n"
				+ "@SERVICE_TEMP_PATH=classpath:a/autocode/icop/maker/icop_service.templ\n@FILTER_EMTPY=true\n"
				+ "@PORT_PATH=" + root + "/T1.port\n@PORT_BACKUP_PATH=" + root + "/backup/\n");
	}

	@Test
	public void icopWritesXmlBeansTheServiceAndTheBackup() throws Exception
	{
		// The fees list section should produce its own bean, T1RspFeesModel, with its root-element
		// annotation commented out. Only the top-level request and response beans carry
		// @XmlRootElement.
		File conf = conf("@RESPONSE\nserialNo\tS32\t流水号\n@LIST_START=fees\t费用\nfeeAmt\tN10.2\t费用\n@LIST_END\n");
		JAutoCodeMain.main(new String[] { "icop", conf.getPath(), "service" });

		File dir = new File(tmp.getRoot(), "src/com/t/pay");
		String req = TestConsole.read(new File(dir, "T1ReqModel.java"));
		assertTrue(req, req.contains("\n@XmlRootElement(name=\"Request\")\npublic class T1ReqModel"));
		assertTrue(req, req.contains("\t@XmlElement(name=\"payAcct\")\n\tpublic String getPayAcct( )"));
		String rsp = TestConsole.read(new File(dir, "T1RspModel.java"));
		assertTrue(rsp, rsp.contains("\n@XmlRootElement(name=\"Response\")\n"));
		String fees = TestConsole.read(new File(dir, "T1RspFeesModel.java"));
		assertTrue(fees, fees.contains("//@XmlRootElement"));

		String service = TestConsole.read(new File(tmp.getRoot(), "src/com/t/service/T1ICOPService.java"));
		assertTrue(service, service.contains("package com.t.service;"));
		assertTrue(service, service.contains("import com.t.pay.T1RspModel;"));
		assertTrue(service, service.contains("public class T1ICOPService"));
		assertTrue(service, service.contains("public T1RspModel call("));
		// In the generated service, each request field gets a setter call with null, followed by
		// tabs and the field's description as a comment.
		assertTrue(service, service.contains("icopReqModel.setPayAcct(null);\t\t\t//付款账号"));
		assertTrue(service, service.contains("boolean filterEmpty = true;"));
		// The port file is copied into a folder named after its module, with an .icop extension.
		assertTrue(new File(tmp.getRoot(), "backup/pay/T1.icop").exists());
	}

	@Test
	public void icopServiceWithoutResponseReturnsBoolean() throws Exception
	{
		JAutoCodeMain.main(new String[] { "icop", conf("").getPath(), "service" });

		String service = TestConsole.read(new File(tmp.getRoot(), "src/com/t/service/T1ICOPService.java"));
		// With no response section, the response import is commented out and call returns true
		// instead of sending.
		assertTrue(service, service.contains("//import com.t.pay.T1RspModel;"));
		assertTrue(service, service.contains("public boolean call("));
		assertTrue(service, service.contains("return true; //transCtx.send("));
		assertFalse(new File(tmp.getRoot(), "src/com/t/pay/T1RspModel.java").exists());
	}
}
