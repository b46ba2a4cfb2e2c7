<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="x" uri="http://nowhere" %>
<%@ taglib prefix="t" uri="/WEB-INF/tld/c.tld" %>
