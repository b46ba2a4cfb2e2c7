<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="x" uri="http://nowhere" %>
<%@ taglib prefix="ui" tagdir="/WEB-INF/tags/ui" %>
<jsp:useBean id="cart" class="shop.Cart" scope="session"/>
<jsp:getProperty name="cart" property="total"/>
<jsp:getProperty name="basket" property="total"/>
