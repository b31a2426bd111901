<%@ page contentType="text/html;charset=utf-8" pageEncoding="utf-8" import="java.util.*,lanneno.api.rel.JAPIResult" %>
<%
	String ctx = (String) request.getAttribute("contextName");
	Map<String, Object> data = (Map<String, Object>) ((JAPIResult) request.getAttribute("returnResult")).getData();
	String mdl = (String) data.get("moduleCode");
	List<Map<String, String>> services = (List<Map<String, String>>) data.get("services");
%>
<html>
<head><title><%= mdl %> 服务</title></head>
<body>
<h2><%= mdl %> <%= data.get("moduleName") %></h2>
<table border="1">
<tr><th>服务</th><th>名称</th><th>版本</th><th>变更</th><th>日期</th><th></th><th></th></tr>
<% for (Map<String, String> svc : services) {
	String query = "moduleCode=" + mdl + "&serviceCode=" + svc.get("serviceCode"); %>
<tr>
	<td><a href="<%= ctx %>/api/service/detail.do?<%= query %>&refUrl=<%= svc.get("refUrl") %>"><%= svc.get("serviceCode") %></a></td>
	<td><%= svc.get("chName") %></td>
	<td><%= svc.get("version") %></td>
	<td><%= svc.get("change") %></td>
	<td><%= svc.get("gtime") %></td>
	<td><a href="<%= ctx %>/api/code/list.do?<%= query %>">代码</a></td>
	<td><a href="<%= ctx %>/api/java/jsonstr.do?<%= query %>">JSON</a></td>
</tr>
<% } %>
</table>
<a href="<%= ctx %>/api/all.do">所有模块</a>
</body>
</html>
