<%@ page contentType="text/html;charset=utf-8" pageEncoding="utf-8" import="java.util.*,lanneno.api.rel.JAPIResult" %>
<%
	String ctx = (String) request.getAttribute("contextName");
	List<Map<String, String>> modules = (List<Map<String, String>>) ((JAPIResult) request.getAttribute("returnResult")).getData();
%>
<html>
<head><title>API 模块</title></head>
<body>
<h2>API 模块</h2>
<table border="1">
<tr><th>模块</th><th>名称</th><th>文档</th><th>代码</th></tr>
<% for (Map<String, String> mdl : modules) { String code = mdl.get("moduleCode"); %>
<tr>
	<td><a href="<%= ctx %>/api/module/list.do?moduleCode=<%= code %>"><%= code %></a></td>
	<td><%= mdl.get("moduleName") %></td>
	<td><a href="<%= ctx %>/api/excel/download.do?moduleCode=<%= code %>">Excel</a></td>
	<td><a href="<%= ctx %>/api/code/downloadAll.do?moduleCode=<%= code %>">全部代码</a></td>
</tr>
<% } %>
</table>
</body>
</html>
