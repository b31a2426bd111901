<%@ page contentType="text/html;charset=utf-8" pageEncoding="utf-8" import="java.util.*,lanneno.api.rel.JAPIResult" %>
<% Map<String, Object> data = (Map<String, Object>) ((JAPIResult) request.getAttribute("returnResult")).getData(); %>
<html>
<head><title><%= data.get("beanName") %>.h</title></head>
<body>
<h2><%= data.get("serviceCode") %> : <%= data.get("beanName") %>.h</h2>
<pre><%= data.get("beanEntity") %></pre>
</body>
</html>
