<%@ tag body-content="empty" %>
<%@ attribute name="text" %>
<b class="badge">NEW</b> ${text}
<%@ attribute name="tone" %>
