/*
 * Maps HTML button type names to constants. toString returns the lowercase name, and
 * getEnumFromValue lowercases its input, so "Reset" gives RESET, while null or unknown text falls
 * back to SUBMIT.
 */
package com.lorvavo.fwk.web.common.enumeration;

public enum ButtonType {
	SUBMIT("submit"),
	BUTTON("button"),
	RESET("reset");

	protected String buttonTypeName;

	private ButtonType(String buttonTypeName){
		this.buttonTypeName = buttonTypeName;
	}

	@Override
	public String toString(){
		return this.buttonTypeName;
	}

	public static ButtonType getEnumFromValue(String value){
		if(value != null){
			value = value.toLowerCase();
			for(ButtonType type : ButtonType.values()){
				if(type.buttonTypeName.equals(value)){
					return type;
				}
			}
		}

		return ButtonType.SUBMIT;
	}
}
