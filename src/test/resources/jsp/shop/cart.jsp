<%@ taglib prefix="m" uri="http://shop.example.org/mapped" %>
<m:basket><% int count = 0; %><p>${cart.size}</p></m:basket>
<m:price amount="${cart.total}">free</m:price>
<m:price amount="#{cart.total}"/>
