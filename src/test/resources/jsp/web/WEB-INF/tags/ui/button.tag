<%@ attribute name="x" %>${x}
