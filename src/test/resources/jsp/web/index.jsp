<%@ page contentType="text/html" %>
<%@ taglib prefix="c" %>
<%@ include file="header.jspf" %>
<html><body>${user.name}
<jsp:directive.include file="self.jsp"/>
</body></html>
