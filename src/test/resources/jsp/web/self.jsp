<%@ include file="self.jsp" %>
<p>me</p>
