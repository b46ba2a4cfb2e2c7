<%@ taglib prefix="ui" uri="http://example.com/ui" %>
<ui:icon>text</ui:icon>
<ui:icon/>
<ui:panel><% int i = 0; %><p>${i}</p><%= i %></ui:panel>
