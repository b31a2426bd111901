/*
 * Builds an Excel workbook describing one module's services and streams it back as a file
 * attachment. The module's "<moduleCode>_md.json" document is read from the package, and its
 * "services" entries are handed one by one to a JAPIExcelAssembler by service code. The assembler
 * then prints its port directory, and its stream is written to the HTTP response after the
 * Content-Disposition header has been set.
 */
package lanneno.api.rel.invoker;

import a.autocode.utils.QDateUtils;
import a.autocode.utils.QFileUtils;
import a.autocode.utils.QJsonCoder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import lanneno.api.dispatcher.base.JAPIAppContext;
import lanneno.api.dispatcher.base.JAPIHttpAppContext;
import lanneno.api.rel.JAPIResult;
import lanneno.api.rel.annotation.JURLMapping;
import lanneno.api.rel.utils.JAPIExcelAssembler;
import lanneno.api.rel.utils.KAPIRel;

public class JAPIDownloadInvoker {
	
	/**
	 * 下载 excel
	 * @param appContext
	 * @param paraMap
	 * @return
	 */
	@JURLMapping(url = "/api/excel/download.do")
	public JAPIResult downloadExcelDoc(JAPIAppContext appContext, Map<String ,String> paraMap) {
		// The module code picks the JSON document and is also the first part of the download
		// filename.
		String moduleCode = paraMap.get("moduleCode");

		// read json doc
		String pcFile = moduleCode + "_md.json";
		String jsonStr = QFileUtils.readPackageFile(KAPIRel.jsonPath, pcFile, KAPIRel.charset_def);
		Map<?, ?> jsonMap = QJsonCoder.fromJsonString(jsonStr, Map.class);
		List<Map<String,String>> portList = (List<Map<String,String>>)jsonMap.get("services");
		String moduleChName = (String)jsonMap.get("moduleName");
		
		// 输出
		JAPIHttpAppContext appCtx = (JAPIHttpAppContext)appContext;
		try {
			// The filename has three parts: the module code, the URL-encoded module name and a
			// timestamp in the form yyyy_MMdd_HHmm_ss. For example, module crm gives crm_<encoded
			// name>_<timestamp>.xlsx. The header is set before any body bytes are written.
			appCtx.getResponse().setHeader("Content-Disposition",
					String.format("attachment;filename=%s_%s_%s.xlsx", moduleCode, URLEncoder.encode(moduleChName, "utf-8"),QDateUtils.todayStr("yyyy_MMdd_HHmm_ss")));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		// print module document
		JAPIExcelAssembler asse = new JAPIExcelAssembler();
		
		Map<String,String> seviceItem = null;
		try {
			for (int i = 0; i < portList.size(); i++) {
				seviceItem = portList.get(i);
				if (seviceItem == null) {
					// Null entries are removed from the parsed list instead of being passed to the
					// assembler.
					portList.remove(i);
					continue;
				}

				String portName = seviceItem.get("serviceCode");
				
				asse.addPort(moduleCode, portName);
			}
			
			// The directory is printed only after every port has been added, and before the
			// workbook is streamed out.
			asse.printPortDir();

			QFileUtils.writeHttpResponse(appCtx.getResponse(), asse.returnAsStream(), "" );
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while assembling or writing is printed and reported as code A0001 with
			// the exception message.
			return new JAPIResult().fail("A0001", e.getMessage());
		}
		
		// On success the data is null, because the workbook has already been written to the
		// response body.
		return new JAPIResult(null);
	}

}
