<%@ tag body-content="empty" %>
<%@ attribute name="name" required="true" %>
<p>Welcome to the shop, ${name}!</p>
