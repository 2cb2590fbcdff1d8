package com.lorvavo.fwk.common.enumeration;

/**
 * C'est la liste des différents types possibles sur un field générique d'une entity
 */
public enum AttributeSpecificType {
	LONG, DATE, STRING, BIGDECIMAL, LIST_STRING, LIST_LONG, LIST_BIGDECIMAL, MAP_STRING_STRING, MAP_STRING_OBJECT, MAP_LONG_STRING;
}
