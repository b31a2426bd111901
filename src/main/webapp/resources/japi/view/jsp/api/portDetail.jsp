<%@ page contentType="text/html;charset=utf-8" pageEncoding="utf-8" import="java.util.*,lanneno.api.rel.JAPIResult,a.autocode.JBaseFieldInfo,a.autocode.app.maker.AppConfigInfo" %>
<%!
	private void printFields(javax.servlet.jsp.JspWriter out, List<JBaseFieldInfo> fields, String indent) throws java.io.IOException
	{
		for (JBaseFieldInfo fd : fields)
		{
			out.print("<tr><td>" + indent + fd.getName() + "</td><td>" + fd.getChName() + "</td><td>" + fd.getType()
					+ "</td><td>" + fd.getLength() + "</td><td>" + (fd.isRequired() ? "Y" : "") + "</td><td>" + fd.getDesc() + "</td></tr>\n");
			printFields(out, fd.getFieldList(), indent + "&nbsp;&nbsp;&nbsp;&nbsp;");
		}
	}
%>
<%
	String ctx = (String) request.getAttribute("contextName");
	Map<String, Object> data = (Map<String, Object>) ((JAPIResult) request.getAttribute("returnResult")).getData();
	AppConfigInfo info = (AppConfigInfo) data.get("detaiInfo");
	String mdl = (String) data.get("moduleCode");
%>
<html>
<head><title><%= data.get("serviceCode") %></title></head>
<body>
<h2><%= data.get("serviceCode") %> <%= info.getBeanDesc() %></h2>
<table border="1">
<tr><th>版本</th><td><%= data.get("version") %></td></tr>
<tr><th>变更</th><td><%= data.get("change") %></td></tr>
<tr><th>开发人员</th><td><%= data.get("developer") %></td></tr>
<tr><th>备注</th><td><%= data.get("remark") %></td></tr>
<tr><th>访问URL</th><td><%= data.get("refUrl") %></td></tr>
</table>
<% String[] titles = { "请求报文", "响应报文" };
	List[] lists = { info.getReqList(), info.getRspList() };
	for (int i = 0; i < 2; i++) { %>
<h3><%= titles[i] %></h3>
<table border="1">
<tr><th>字段名</th><th>中文名</th><th>类型</th><th>长度</th><th>必输</th><th>备注</th></tr>
<% printFields(out, lists[i], ""); %>
</table>
<% } %>
<a href="<%= ctx %>/api/module/list.do?moduleCode=<%= mdl %>"><%= mdl %></a>
</body>
</html>
