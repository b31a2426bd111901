<%@ page contentType="text/html;charset=utf-8" pageEncoding="utf-8" import="java.util.*,lanneno.api.rel.JAPIResult,a.autocode.JBeanSaveInfo" %>
<%
	String ctx = (String) request.getAttribute("contextName");
	Map<String, Object> data = (Map<String, Object>) ((JAPIResult) request.getAttribute("returnResult")).getData();
	String query = "moduleCode=" + data.get("moduleCode") + "&serviceCode=" + data.get("serviceCode");
	List<JBeanSaveInfo> beans = new ArrayList<JBeanSaveInfo>((List<JBeanSaveInfo>) data.get("reqList"));
	beans.addAll((List<JBeanSaveInfo>) data.get("rspList"));
%>
<html>
<head><title><%= data.get("serviceCode") %> 代码</title></head>
<body>
<h2><%= data.get("serviceCode") %> 代码</h2>
<table border="1">
<tr><th>Bean</th><th>Java</th><th>iOS</th></tr>
<% for (JBeanSaveInfo bean : beans) { String q = query + "&beanName=" + bean.getBeanName(); %>
<tr>
	<td><%= bean.getBeanName() %></td>
	<td><a href="<%= ctx %>/api/java/viewcode.do?<%= q %>">查看</a> <a href="<%= ctx %>/api/java/download.do?<%= q %>">下载</a></td>
	<td><a href="<%= ctx %>/api/ios/viewcode.do?<%= q %>">查看</a> <a href="<%= ctx %>/api/ios/download.do?<%= q %>">下载</a></td>
</tr>
<% } %>
</table>
<a href="<%= ctx %>/api/module/list.do?moduleCode=<%= data.get("moduleCode") %>"><%= data.get("moduleCode") %></a>
</body>
</html>
