/*
 * Builds a sample JSON request body for one service. The service's detail file is parsed, its
 * request field list is turned into a JSON object with placeholder values, and that object is
 * wrapped as "body" beside an empty "head". The text is logged and returned with a request-model
 * bean name.
 */
package lanneno.api.rel.invoker;

import a.autocode.JBaseFieldInfo;
import a.autocode.app.maker.AppConfigInfo;
import a.autocode.utils.QLogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lanneno.api.rel.JAPIParser;
import lanneno.api.rel.JAPIResult;
import lanneno.api.rel.annotation.JURLMapping;
import lanneno.api.rel.utils.JAPIUtils;

public class JAPIUtilsInvoker {

	@JURLMapping(url = "/api/java/jsonstr.do", defview = "api/jsonStr")
	public JAPIResult showAllMdls(Map<String, String> paraMap) {

		String moduleCode = paraMap.get("moduleCode");
		String serviceCode = paraMap.get("serviceCode");
		String beanName = paraMap.get("beanName");

		// read file
		String portDetailFile = JAPIUtils.getPortDetailPath(moduleCode,
				serviceCode);
		JAPIParser apiParse = new JAPIParser(portDetailFile);
		try {
			apiParse.doParse();
		} catch (IOException e) {
			e.printStackTrace();
			return new JAPIResult().fail("A0001", e.getMessage());
		}

		AppConfigInfo config = (AppConfigInfo) apiParse.config;

		// For example, a single string field name gives {"head":{},"body":{ "name":"FD123" } }.
		String json = String.format("{\"head\":{},\"body\":%s }",
				obtJsonStr(config.getReqList()));
		QLogUtils.log("JSON1=%s", json);

		Map<String, Object> resMap = new HashMap<String, Object>();

		// The bean name gets the suffix ReqModel; for example, User becomes UserReqModel.
		resMap.put("beanName", config.getBeanName() + "ReqModel");
		resMap.put("beanJson", json);

		return new JAPIResult(resMap);
	}

	/**
	 * Builds the object text recursively: list-type fields nest their own fieldList as an inner
	 * object, string fields get "FD123", and every other type gets 0. For example, name(string)
	 * and age(int) give { "name":"FD123","age":0 }.
	 */
	private String obtJsonStr(List<JBaseFieldInfo> fdList) {

		StringBuffer sbuffer = new StringBuffer().append("{ ");

		for (int i = 0; i < fdList.size(); i++) {
			JBaseFieldInfo fi = fdList.get(i);

			sbuffer.append("\"").append(fi.obtBeanFieldName()).append("\"");
			sbuffer.append(":");

			if (JBaseFieldInfo.TP_LIST.equals(fi.getType())) {
				String subJson = obtJsonStr(fi.fieldList);
				sbuffer.append(subJson);
			} else if (JBaseFieldInfo.TP_STRING.equals(fi.getType())) {
				sbuffer.append("\"").append("FD123").append("\"");
			} else {
				sbuffer.append("0");
			}

			// A comma is written only between entries, so an empty field list yields "{  }".
			if (i != fdList.size() - 1) {
				sbuffer.append(",");
			}
		}

		sbuffer.append(" }");

		return sbuffer.toString();
	}
}
