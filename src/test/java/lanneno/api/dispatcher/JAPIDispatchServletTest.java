/*
 * Calls JAPIDispatchServlet with mocked requests and responses and checks each API page of the
 * demo module. These cover the catalog, module list, service detail, generated Java and iOS beans,
 * a tar of all code, an Excel directory and sample JSON. get builds the mocks from a URL and query
 * and runs doGet. view additionally verifies which JSP the servlet forwarded to and returns the
 * data of the JAPIResult it stored. Direct writes, such as downloads and error pages, are read
 * back from body through text.
 */
package lanneno.api.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import a.autocode.JBaseFieldInfo;
import a.autocode.JBeanSaveInfo;
import a.autocode.app.maker.AppConfigInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lanneno.api.rel.JAPIResult;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class JAPIDispatchServletTest
{
	/**
	 * Query naming the demo module and its UserQuery service, reused by the per-service tests.
	 */
	private static final String SERVICE = "moduleCode=demo&serviceCode=UserQuery";

	/**
	 * These four mocks and the body buffer are replaced on every get call, so checks apply to the
	 * latest request only.
	 */
	private HttpServletRequest request;
	private HttpServletResponse response;
	private RequestDispatcher dispatcher;
	private ByteArrayOutputStream body;

	/** GET url?query through the servlet, as the web app joins it. */
	private void get(String url, String query) throws Exception
	{
		// The query is split on & and on the first = of each pair. Pairs without = are dropped and
		// values are not URL-decoded.
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : query.split("&"))
			if (pair.contains("="))
				params.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		request = mock(HttpServletRequest.class);
		// The URI includes the context path /ctx, as a container would pass it, next to
		// getContextPath returning /ctx.
		when(request.getRequestURI()).thenReturn("/ctx" + url);
		when(request.getContextPath()).thenReturn("/ctx");
		when(request.getParameterNames()).thenReturn(Collections.enumeration(params.keySet()));
		when(request.getParameter(anyString())).thenAnswer(call -> params.get(call.getArgument(0)));
		dispatcher = mock(RequestDispatcher.class);
		when(request.getRequestDispatcher(anyString())).thenReturn(dispatcher);
		body = new ByteArrayOutputStream();
		response = mock(HttpServletResponse.class);
		// Each byte the servlet writes goes into body. isReady and setWriteListener only satisfy
		// the abstract ServletOutputStream methods.
		when(response.getOutputStream()).thenReturn(new ServletOutputStream()
		{
			public void write(int b)
			{
				body.write(b);
			}

			public boolean isReady()
			{
				return true;
			}

			public void setWriteListener(WriteListener listener)
			{
			}
		});
		new JAPIDispatchServlet().doGet(request, response);
	}

	/** the result data handed to the view, after checking the view it was forwarded to. */
	@SuppressWarnings("unchecked")
	private <T> T view(String url, String query, String view) throws Exception
	{
		get(url, query);
		// The view name is appended after /resources/japi/view/jsp/, so a name with a leading
		// slash, such as /api/mdlList, yields a double slash that must match exactly.
		verify(request).getRequestDispatcher("/resources/japi/view/jsp/" + view + ".jsp");
		verify(dispatcher).forward(request, response);
		verify(request).setAttribute("contextName", "/ctx");
		ArgumentCaptor<JAPIResult> result = ArgumentCaptor.forClass(JAPIResult.class);
		// The JAPIResult stored under returnResult is captured, and its data is returned with an
		// unchecked cast to whatever type the caller assigns.
		verify(request).setAttribute(org.mockito.ArgumentMatchers.eq("returnResult"), result.capture());
		return (T) result.getValue().getData();
	}

	private String text()
	{
		return new String(body.toByteArray(), StandardCharsets.UTF_8);
	}

	@Test
	public void catalogListsTheModules() throws Exception
	{
		List<Map<String, String>> modules = view("/api/all.do", "", "/api/mdlList");
		assertEquals("demo", modules.get(0).get("moduleCode"));
	}

	@Test
	public void moduleListGivesEachServiceItsPortVersion() throws Exception
	{
		Map<String, Object> data = view("/api/module/list.do", "moduleCode=demo", "/api/portList");
		// Each service entry carries its code together with the version, change note, time and
		// Chinese name taken from its port data.
		Map<String, String> service = ((List<Map<String, String>>) data.get("services")).get(0);
		assertEquals("UserQuery", service.get("serviceCode"));
		assertEquals("1.0.1", service.get("version"));
		assertEquals("新增 vip 标志", service.get("change"));
		assertEquals("2026/12/01 10:00:00", service.get("gtime"));
		assertEquals("用户查询", service.get("chName"));
	}

	@Test
	public void serviceDetailGivesTheFields() throws Exception
	{
		Map<String, Object> data = view("/api/service/detail.do", SERVICE + "&refUrl=/u.do", "/api/portDetail");
		assertEquals("1.0.1", data.get("version"));
		assertEquals("devuser", data.get("developer"));
		assertEquals("/u.do", data.get("refUrl"));
		assertEquals("按用户号查询用户及其账户", data.get("remark"));
		// The detail info is read under the key detaiInfo as written. The fourth response field,
		// accounts, is a list whose own fields come from getFieldList.
		AppConfigInfo info = (AppConfigInfo) data.get("detaiInfo");
		assertEquals("userId", info.getReqList().get(0).getName());
		JBaseFieldInfo list = info.getRspList().get(3);
		assertEquals("accounts", list.getName());
		assertEquals("accountNo", list.getFieldList().get(0).getName());
	}

	@Test
	public void codeListNamesTheBeans() throws Exception
	{
		Map<String, Object> data = view("/api/code/list.do", SERVICE, "/api/codeList");
		List<String> names = new ArrayList<String>();
		for (String key : new String[] { "reqList", "rspList" })
			for (JBeanSaveInfo bean : (List<JBeanSaveInfo>) data.get(key))
				names.add(key + ":" + bean.getBeanName());
		// The beans are expected in order: request bean, response bean, then the bean of the
		// nested accounts list.
		assertEquals("[reqList:UserQueryReqModel, rspList:UserQueryRspModel, rspList:UserQueryRspAccountsModel]", names.toString());
	}

	@Test
	public void javaBeanViewAndDownload() throws Exception
	{
		Map<String, Object> data = view("/api/java/viewcode.do", SERVICE + "&beanName=UserQueryRspModel", "api/javaBeanCode");
		String code = (String) data.get("beanEntity");
		assertTrue(code, code.startsWith("package com.example.app.model;"));
		assertTrue(code, code.contains("//import lanneno.tools.data.validate.JDataRuleRequired;"));
		assertTrue(code, code.contains("\t//@JDataRuleRequired\n\tprivate String userName;"));
		// In the view, the generic brackets arrive HTML-escaped. The download afterwards writes
		// raw source with an attachment file name.
		assertTrue(code, code.contains("private List&lt;UserQueryRspAccountsModel&gt; accounts;"));

		get("/api/java/download.do", SERVICE + "&beanName=UserQueryReqModel");
		verify(response).setHeader("Content-Disposition", "attachment;filename=UserQueryReqModel.java");
		assertTrue(text(), text().contains("public class UserQueryReqModel") && text().contains("private int queryType;"));
	}

	@Test
	public void iosBeanViewAndDownload() throws Exception
	{
		Map<String, Object> data = view("/api/ios/viewcode.do", SERVICE + "&beanName=UserQueryRspModel", "api/appleBeanCode");
		String code = (String) data.get("beanEntity");
		assertTrue(code, code.contains("@interface UserQueryRspModel : NSObject"));
		assertTrue(code, code.contains("@property (nonatomic, assign) double balance;"));
		// String and array properties use copy, and primitive numbers such as double use assign.
		assertTrue(code, code.contains("@property (nonatomic, copy) NSArray*  accounts;"));

		get("/api/ios/download.do", SERVICE + "&beanName=UserQueryReqModel");
		verify(response).setHeader("Content-Disposition", "attachment;filename=UserQueryReqModel.h");
		assertTrue(text(), text().startsWith("#import <Foundation/Foundation.h>"));
		assertTrue(text(), text().contains("@property (nonatomic, copy) NSString*  userId;"));
		// The .h download must not contain any Java member text such as private.
		assertFalse(text(), text().contains("private"));
	}

	@Test
	public void allCodeTarHoldsJavaAndIosOfEachBean() throws Exception
	{
		get("/api/code/downloadAll.do", "moduleCode=demo");
		List<String> names = new ArrayList<String>();
		try (TarArchiveInputStream tar = new TarArchiveInputStream(new ByteArrayInputStream(body.toByteArray())))
		{
			TarArchiveEntry entry;
			while ((entry = tar.getNextTarEntry()) != null)
				names.add(entry.getName());
		}
		// Entries are grouped Java first, then iOS, with beans in name order inside each group.
		assertEquals("[java/UserQueryReqModel.java, java/UserQueryRspAccountsModel.java, java/UserQueryRspModel.java, "
				+ "ios/UserQueryReqModel.h, ios/UserQueryRspAccountsModel.h, ios/UserQueryRspModel.h]", names.toString());
	}

	@Test
	public void excelHoldsTheDirectoryAndAServiceSheet() throws Exception
	{
		get("/api/excel/download.do", "moduleCode=demo");
		try (XSSFWorkbook book = new XSSFWorkbook(new ByteArrayInputStream(body.toByteArray())))
		{
			// The directory sheet has its header in row 0. Row 1 gives the first service's code in
			// column 0 and its URL in column 2.
			XSSFSheet dir = book.getSheet("接口目录");
			assertEquals("UserQuery", dir.getRow(1).getCell(0).getStringCellValue());
			assertEquals("/demo/user/query.do", dir.getRow(1).getCell(2).getStringCellValue());
			// Each service gets a sheet named by its Chinese name. Its version is in row 3 and its
			// first request field in row 7, with the required flag in column 4.
			XSSFSheet service = book.getSheet("用户查询");
			assertEquals("1.0.1", service.getRow(3).getCell(0).getStringCellValue());
			assertEquals("userId", service.getRow(7).getCell(0).getStringCellValue());
			assertEquals("Y", service.getRow(7).getCell(4).getStringCellValue());
		}
	}

	@Test
	public void sampleJsonOfTheRequest() throws Exception
	{
		Map<String, Object> data = view("/api/java/jsonstr.do", SERVICE, "api/jsonStr");
		assertEquals("UserQueryReqModel", data.get("beanName"));
		// Request fields are wrapped under body next to an empty head. The string field takes a
		// sample value and the int field takes 0.
		assertEquals("{\"head\":{},\"body\":{ \"userId\":\"FD123\",\"queryType\":0 } }", data.get("beanJson"));
	}

	@Test
	public void unmappedUrlAndUnknownModuleAreRefused() throws Exception
	{
		get("/api/nope.do", "");
		// Failures are not forwarded to a JSP. The servlet writes a small HTML body instead: an
		// unmapped URL is echoed back, and an unknown module gives code A0001 naming zz_md.json.
		assertEquals("<html><body>url映射不存在[/api/nope.do]</body></html>", text());
		get("/api/module/list.do", "moduleCode=zz");
		assertTrue(text(), text().startsWith("<html><body>请求失败.[A0001][zz_md.json"));
	}
}
