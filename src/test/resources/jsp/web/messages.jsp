<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<fmt:message key="greeting"/>
<fmt:message key="no.such.key"/>
<fmt:message key="${prefix}.title"/>
