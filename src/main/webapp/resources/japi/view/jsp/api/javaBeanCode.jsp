<%@ page contentType="text/html;charset=utf-8" pageEncoding="utf-8" import="java.util.*,lanneno.api.rel.JAPIResult" %>
<% Map<String, Object> data = (Map<String, Object>) ((JAPIResult) request.getAttribute("returnResult")).getData(); %>
<html>
<head><title><%= data.get("beanName") %>.java</title></head>
<body>
<h2><%= data.get("serviceCode") %> : <%= data.get("beanName") %>.java</h2>
<pre><%= data.get("beanEntity") %></pre>
</body>
</html>
