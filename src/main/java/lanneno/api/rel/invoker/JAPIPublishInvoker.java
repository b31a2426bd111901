/*
 * Serves the API documentation pages and the code downloads. It lists modules from all_mdls.json
 * and lists a module's services from "<moduleCode>_md.json", adding values from each service's
 * parsed detail file. It also shows one service's details and its request and response beans, and
 * it renders or downloads generated Java or iOS bean source. Each endpoint reads its parameters
 * from paraMap, finds the detail file through JAPIUtils.getPortDetailPath, and runs doParse on a
 * JAPIParser or JAppleCodeParser before reading config or bean info. Results are packed into a
 * JAPIResult, or written straight to the HTTP response for downloads, and the tar download puts
 * both kinds of code for a module's services into one archive.
 */
package lanneno.api.rel.invoker;

import a.autocode.JBeanSaveInfo;
import a.autocode.app.maker.AppConfigInfo;
import a.autocode.utils.QDateUtils;
import a.autocode.utils.QFileUtils;
import a.autocode.utils.QJsonCoder;
import a.autocode.utils.QLogUtils;
import a.autocode.utils.QPublishUtils;
import a.autocode.utils.QStringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lanneno.api.dispatcher.base.JAPIAppContext;
import lanneno.api.dispatcher.base.JAPIHttpAppContext;
import lanneno.api.rel.ICodeParser;
import lanneno.api.rel.JAPIParser;
import lanneno.api.rel.JAPIResult;
import lanneno.api.rel.JAppleCodeParser;
import lanneno.api.rel.annotation.JURLMapping;
import lanneno.api.rel.utils.JAPIUtils;
import lanneno.api.rel.utils.KAPIRel;

import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;

public class JAPIPublishInvoker {
	
	/**
	 * 展示 所有模块
	 * @return
	 */
	@JURLMapping(url = "/api/all.do", defview="/api/mdlList")
	public JAPIResult showAllMdls() {

		// The module catalogue is read from the package's JSON path, using the default charset.
		String jsonStr = QFileUtils.readPackageFile(KAPIRel.jsonPath, "all_mdls.json", KAPIRel.charset_def);

		Map<?, ?> jsonMap = QJsonCoder.fromJsonString(jsonStr, Map.class);
		
		// The cast is unchecked: the entries are whatever the JSON decoder built for the "modules"
		// array.
		List<Map<String, String>> mdlList = (List<Map<String, String>>)jsonMap.get("modules");
		
		// The list itself is the result data, so the /api/mdlList view receives it directly.
		return new JAPIResult(mdlList);
	}
	
	/**
	 * 模块内的端口列表
	 * @return
	 */
	@JURLMapping(url = "/api/module/list.do", defview = "/api/portList")
	public JAPIResult showThePortList(Map<String, String> paraMap) {
		String moduleCode = paraMap.get("moduleCode");

		// read json doc
		String pcFile = moduleCode + "_md.json";
		String jsonStr = QFileUtils.readPackageFile(KAPIRel.jsonPath, pcFile, KAPIRel.charset_def);

		// A missing or empty document is logged and answered with A0001 before any parsing is
		// tried.
		if(QStringUtils.isEmpty(jsonStr)){
			QLogUtils.log_err("%s",pcFile+"无法找到或者为空.");
			return new JAPIResult().fail("A0001", pcFile+"无法找到或者为空.");
		}
		
		// The map is raw rather than Map<?, ?> so that moduleCode can be put into it further down.
		Map jsonMap = QJsonCoder.fromJsonString(jsonStr, Map.class);
		List<Map<String,String>> portList = (List<Map<String,String>>)jsonMap.get("services");
		
		Map<String,String> seviceItem = null;
		AppConfigInfo portConfig = null;
		JAPIParser apiParse = null;
		
		// Each service entry is changed in place. refUrl and chName are filled only when missing,
		// while change, gtime and version are always overwritten from the service's detail file.
		for (int i = 0; i < portList.size(); i++) {
			seviceItem = portList.get(i);
			if (seviceItem == null) {
				portList.remove(i);
				continue;
			}

			String portDetailFile = JAPIUtils.getPortDetailPath(moduleCode, seviceItem.get("serviceCode"));
			
			// A new parser is built for every service, because each service has its own detail
			// file.
			apiParse = new JAPIParser(portDetailFile);//在此进行解析
			try {
				apiParse.doParse();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			portConfig = (AppConfigInfo) apiParse.config;
			
			seviceItem = portList.get(i);
			// Values already in the module JSON take priority, so the parsed config fills only the
			// gaps.
			if(seviceItem.get("refUrl") == null){
				seviceItem.put("refUrl", portConfig.getRefUrl());
			}
			if(seviceItem.get("chName") == null){
				seviceItem.put("chName", portConfig.getBeanDesc());
			}
			
			// These three fields always come from the detail file, which overrides anything stored
			// in the module JSON.
			seviceItem.put("change", portConfig.getChange());
			seviceItem.put("gtime", portConfig.getGdate());
			seviceItem.put("version", portConfig.getVersion());
		}
		
		// The module code is added to the returned document so that the view has it next to the
		// enriched services list.
		jsonMap.put("moduleCode", moduleCode);
		
		return new JAPIResult(jsonMap);
	}
	
	/**
	 * 端口接口详情
	 * @return
	 */
	@JURLMapping(url = "/api/service/detail.do", defview ="/api/portDetail")
	public JAPIResult showThePortDetail(Map<String, String> paraMap) {
		
		// refUrl is not looked up; the caller's value is passed through into the result unchanged.
		String refUrl = paraMap.get("refUrl");
		String moduleCode = paraMap.get("moduleCode");
		String serviceCode = paraMap.get("serviceCode");

		// read file
		String portDetailFile = JAPIUtils.getPortDetailPath(moduleCode, serviceCode);
		JAPIParser apiParse = new JAPIParser(portDetailFile);
		try {
			apiParse.doParse();
		} catch (IOException e) {
			e.printStackTrace();
			// If the detail file cannot be parsed, the endpoint returns A0001 with the IOException
			// message.
			return new JAPIResult().fail("A0001", e.getMessage());
		}
		
		AppConfigInfo portConfig = (AppConfigInfo) apiParse.config;
		
		Map<String, Object> resMap = new HashMap<String, Object>();
		resMap.put("version", portConfig.getVersion());
		resMap.put("change", portConfig.getChange());
		// The whole config object goes under "detaiInfo", the same key that viewThePortList uses
		// for its config.
		resMap.put("detaiInfo", portConfig);
		resMap.put("refUrl", refUrl);
		// The developer is read from the raw confMap entry DEVUSER, because there is no typed
		// getter for it.
		resMap.put("developer", apiParse.config.confMap.get("DEVUSER"));
		resMap.put("moduleCode", moduleCode);
		resMap.put("serviceCode", serviceCode);
		resMap.put("remark", portConfig.getRemark());
		
		return new JAPIResult(resMap);
	}
	

	/**
	 * 端口 代码列表
	 * @return
	 */
	@JURLMapping(url = "/api/code/list.do",defview = "/api/codeList")
	public JAPIResult viewThePortList(Map<String, String> paraMap) {
		String moduleCode = paraMap.get("moduleCode");
		String serviceCode = paraMap.get("serviceCode");

		// read json doc
		String portDetailFile = JAPIUtils.getPortDetailPath(moduleCode, serviceCode);
		JAPIParser apiParse = new JAPIParser(portDetailFile);
		try {
			apiParse.doParse();
		} catch (IOException e) {
			e.printStackTrace();
			return new JAPIResult().fail("A0001", e.getMessage());
		}
		
		List<JBeanSaveInfo> reqList = new ArrayList<JBeanSaveInfo>();
		List<JBeanSaveInfo> rspList = new ArrayList<JBeanSaveInfo>();
		
		List<JBeanSaveInfo> beanInfoList = apiParse.getTheBeanInfoList();
		// The loop walks backwards, so both lists come out in reverse parse order. For example,
		// parsed beans [A(Req), B(Rsp), C(Req)] give reqList [C, A] and rspList [B].
		for (int i = beanInfoList.size()-1; i >=0; i--) {
			JBeanSaveInfo item = beanInfoList.get(i);
			// Only the exact type "Req" goes to reqList; any other type, null included, goes to
			// rspList.
			if ("Req".equals(item.getBeanType())) {
				reqList.add(item);
			} else {
				rspList.add(item);
			}
		}
		
		Map<String, Object> resMap = new HashMap<String, Object>();
		resMap.put("reqList", reqList);
		resMap.put("rspList", rspList);
		resMap.put("moduleCode", moduleCode);
		resMap.put("serviceCode", serviceCode);
		resMap.put("detaiInfo", apiParse.config);
		
		return new JAPIResult(resMap);
	}
	
	/**
	 * 显示代码 begin
	 */
	
	/**
	 * 端口 java + android 代码列表
	 * @return
	 */
	@JURLMapping(url = "/api/java/viewcode.do", defview = "api/javaBeanCode")
	public JAPIResult viewThePortCode(Map<String, String> paraMap) {
		String moduleCode = paraMap.get("moduleCode");
		String serviceCode = paraMap.get("serviceCode");
		String beanName = paraMap.get("beanName");

		// read json doc
		String portDetailFile = JAPIUtils.getPortDetailPath(moduleCode, serviceCode);
		// The Java template path is passed so that the bean entities are generated as Java source.
		JAPIParser apiParse = new JAPIParser(portDetailFile, KAPIRel.javaTemplPath);
		try {
			apiParse.doParse();
		} catch (IOException e) {
			e.printStackTrace();
			return new JAPIResult().fail("A0001", e.getMessage());
		}
		
		Map<String, Object> resMap = new HashMap<String, Object>();
		resMap.put("beanName", beanName);
		
		String entity = apiParse.getTheBeanInfo(beanName).getBeanEntity();
		// This view converts with flag true, while downloadJavaCode and tarTheBeanCode pass false,
		// so the two paths can produce different text.
		entity = QPublishUtils.cnv2AppCode(entity,true);
		
		resMap.put("beanEntity", entity);
		resMap.put("serviceCode", serviceCode);
		
		return new JAPIResult(resMap);
	}
	
	/**
	 * 下载java代码
	 * @param appContext
	 * @param paraMap
	 * @return
	 */
	@JURLMapping(url = "/api/java/download.do")
	public JAPIResult downloadJavaCode(JAPIAppContext appContext, Map<String, String> paraMap) {
		String moduleCode = paraMap.get("moduleCode");
		String serviceCode = paraMap.get("serviceCode");
		String beanName = paraMap.get("beanName");

		// read json doc
		String portDetailFile = JAPIUtils.getPortDetailPath(moduleCode, serviceCode);
		// Parsing is the same as in viewThePortCode, so the download serves the same bean that the
		// page shows.
		JAPIParser apiParse = new JAPIParser(portDetailFile, KAPIRel.javaTemplPath);
		try {
			apiParse.doParse();
		} catch (IOException e) {
			e.printStackTrace();
			return new JAPIResult().fail("A0001", e.getMessage());
		}
		
		String entity = apiParse.getTheBeanInfo(beanName).getBeanEntity();
		
		entity = QPublishUtils.cnv2AppCode(entity, false);
		
		// Output
		JAPIHttpAppContext appCtx = (JAPIHttpAppContext)appContext;
		try {
			// The attachment is named after the bean; for example, beanName UserReq gives
			// UserReq.java.
			appCtx.getResponse().setHeader("Content-Disposition", "attachment;filename=" + beanName+".java");
			// The source is sent as UTF-8 bytes with a generic binary content type.
			QFileUtils.writeHttpResponse(appCtx.getResponse(), entity.getBytes("utf-8"), "application/octet-stream");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return new JAPIResult(null);
	}
	
	/**
	 * 端口 xcode 代码列表
	 * @return
	 */
	@JURLMapping(url = "/api/ios/viewcode.do", defview = "api/appleBeanCode")
	public JAPIResult viewApplePortCode(JAPIAppContext appContext, Map<String, String> paraMap) {
		String moduleCode = paraMap.get("moduleCode");
		String serviceCode = paraMap.get("serviceCode");
		String beanName = paraMap.get("beanName");

		// read json doc
		String portDetailFile = JAPIUtils.getPortDetailPath(moduleCode, serviceCode);
		// The Apple parser with the iOS template path produces header source instead of Java.
		JAppleCodeParser apiParse = new JAppleCodeParser(portDetailFile, KAPIRel.iosTemplPath);
		try {
			apiParse.doParse();
		} catch (IOException e) {
			e.printStackTrace();
			return new JAPIResult().fail("A0001", e.getMessage());
		}
		
		Map<String, Object> resMap = new HashMap<String, Object>();
		resMap.put("beanName", beanName);
		
		String entity = apiParse.getTheBeanInfo(beanName).getBeanEntity();
		// Angle brackets are escaped so the generated header shows as text in the HTML page and is
		// not read as tags.
		entity = entity.replaceAll("<", "&lt;").replaceAll(">", "&gt;");
		
		resMap.put("beanEntity", entity);
		resMap.put("serviceCode", serviceCode);
		
		return new JAPIResult(resMap);
	}
	
	/**
	 * 下载ios代码
	 * @param appContext
	 * @param paraMap
	 * @return
	 */
	@JURLMapping(url = "/api/ios/download.do")
	public JAPIResult downloadApplePortCode(JAPIAppContext appContext, Map<String, String> paraMap) {
		String moduleCode = paraMap.get("moduleCode");
		String serviceCode = paraMap.get("serviceCode");
		String beanName = paraMap.get("beanName");

		// read json doc
		String portDetailFile = JAPIUtils.getPortDetailPath(moduleCode, serviceCode);
		JAppleCodeParser apiParse = new JAppleCodeParser(portDetailFile,KAPIRel.iosTemplPath);
		try {
			apiParse.doParse();
		} catch (IOException e) {
			e.printStackTrace();
			return new JAPIResult().fail("A0001", e.getMessage());
		}
		
		// Unlike the Java download, the generated entity is sent as is, without going through
		// cnv2AppCode.
		String entity = apiParse.getTheBeanInfo(beanName).getBeanEntity();
		
		// Output
		JAPIHttpAppContext appCtx = (JAPIHttpAppContext)appContext;
		try {
			// The attachment is the bean name with a .h suffix; for example, UserReq gives
			// UserReq.h.
			appCtx.getResponse().setHeader("Content-Disposition", "attachment;filename=" + beanName+".h");
			QFileUtils.writeHttpResponse(appCtx.getResponse(), entity.getBytes("utf-8"), "application/octet-stream");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return new JAPIResult(null);
	}
	/**
	 * 显示代码 end
	 */
	
	
	/******************下载服务包代码********************/
	/**
	 * 下载 java android 和 ios 包
	 * @param appContext
	 * @param paraMap
	 * @return
	 */
	@JURLMapping(url = "/api/code/downloadAll.do")
	public JAPIResult downloadAllServiceCode(JAPIAppContext appContext, Map<String, String> paraMap) {
		String moduleCode = paraMap.get("moduleCode");

		// read json doc
		String pcFile = moduleCode + "_md.json";
		String jsonStr = QFileUtils.readPackageFile(KAPIRel.jsonPath, pcFile, KAPIRel.charset_def);
		Map<?, ?> jsonMap = QJsonCoder.fromJsonString(jsonStr, Map.class);
		
		List<Map<String,String>> portList = (List<Map<String,String>>)jsonMap.get("services");
		
		// 输出
		JAPIHttpAppContext appCtx = (JAPIHttpAppContext)appContext;
		
		// The archive name is the module code plus a timestamp; for example, module crm gives
		// crm_yyyy_MMdd_HHmm_ss.tar filled in with the current time.
		appCtx.getResponse().setHeader("Content-Disposition",
				"attachment;filename=" + moduleCode+ QDateUtils.todayStr("_yyyy_MMdd_HHmm_ss") +".tar");
			
		Map<String,String> seviceItem = null;
		TarArchiveOutputStream taos = null;
		try {
			// The tar stream wraps the response output directly, so entries reach the client as
			// they are written.
			taos = new TarArchiveOutputStream(appCtx.getResponse().getOutputStream());
			// GNU long-file mode stores entry names longer than 100 characters instead of
			// throwing, which is what the default mode does.
			taos.setLongFileMode(TarArchiveOutputStream.LONGFILE_GNU);

			for (int i = 0; i < portList.size(); i++) {
				seviceItem = portList.get(i);
				if (seviceItem == null) {
					portList.remove(i);
					continue;
				}

				String portName = seviceItem.get("serviceCode");
				
				// 1: java/android, 2: ios
				tarTheBeanCode(KAPIRel.OSTYPE_JAVA, taos, moduleCode, portName);
				tarTheBeanCode(KAPIRel.OSTYPE_IOS, taos, moduleCode, portName);
			}
		} catch (Exception e) {
			// Errors are only printed, and the method still returns a success result after the
			// archive is closed.
			e.printStackTrace();
		}finally{
			try {
				// Closing the tar stream finishes the archive by writing its trailer, and also
				// closes the response output stream.
				taos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return new JAPIResult(null);
	}
	
	/**
	 * 将端口的 java(android) 或 ios 代码写入 tar 包
	 * @param osType 1: java/android, 2: ios
	 * @param taos
	 * @param moduleName
	 * @param portName
	 * @throws UnsupportedEncodingException
	 * @throws Exception
	 */
	private boolean tarTheBeanCode(int osType,TarArchiveOutputStream taos,String moduleName,String portName) throws UnsupportedEncodingException, Exception{
		// Parses one service's detail file with the parser chosen by osType and adds each bean as
		// a separate tar entry.
		String portDetailFile = JAPIUtils.getPortDetailPath(moduleName, portName);
		ICodeParser apiParse = null;
		// The format fills in the separator and then the bean name; the Java layout is the
		// default, and the iOS case replaces it.
		String format = "java%s%s.java";
		switch (osType) {
		case KAPIRel.OSTYPE_JAVA:
			apiParse = new JAPIParser(portDetailFile, KAPIRel.javaTemplPath);
			break;
			
		case KAPIRel.OSTYPE_IOS:
			apiParse = new JAppleCodeParser(portDetailFile, KAPIRel.iosTemplPath);
			format = "ios%s%s.h";
			break;

		// An unknown osType is logged and returns false with nothing archived; callers do not
		// check the return value.
		default:
			QLogUtils.log("ERROR:unsupported os type.");
			return false;
		}
		// An IOException from parsing is not caught here, so it ends the whole
		// downloadAllServiceCode loop.
		apiParse.doParse();
		List<JBeanSaveInfo> beanInfoList = apiParse.getTheBeanInfoList();
		
		for (int i = 0; i < beanInfoList.size(); i++) {
			JBeanSaveInfo item = beanInfoList.get(i);
			String codeStr = item.getBeanEntity();
			// Only Java source goes through cnv2AppCode, with flag false as in the single-file
			// download.
			if(osType == KAPIRel.OSTYPE_JAVA){
				codeStr = QPublishUtils.cnv2AppCode(codeStr, false);
			}
			
			// For example, bean UserReq becomes the entry java/UserReq.java or ios/UserReq.h. The
			// paths contain no module or service folder, so same-named beans from different
			// services produce entries with the same path.
			QFileUtils.archiveFile(taos, String.format(format, "/",item.getBeanName()), codeStr.getBytes("utf-8"));
		}
		
		return true;
	}
	
}
