<%@ taglib prefix="shop" uri="http://shop.example.org/mapped" %>
<p>${shop:mo}</p>
<p>${cart.total(2)} ${shop:money(cart.sum)}</p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
