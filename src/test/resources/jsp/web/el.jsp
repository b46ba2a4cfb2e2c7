<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<p>${user.name} #{user.name}</p>
<c:out value="#{user.name}"/>
