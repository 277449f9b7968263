package com.valvovex.apps.android.cyrenix.common.rules.condition;

/**
 * Condition written as a bare Velocity expression, such as "$x > 3". It is evaluated as "#if($x >
 * 3)true#{else}false#end", so output is always true or false unless Velocity fails.
 */
public class SimpleScriptEventCondition extends ScriptEventCondition {
//---------------------------------------------------------------------------------------------------------------------
//	CONSTRUCTORS
//---------------------------------------------------------------------------------------------------------------------
	public SimpleScriptEventCondition(String script) {
		super(script);
	}
//---------------------------------------------------------------------------------------------------------------------
//	HELPER METHODS: PROTECTED
//---------------------------------------------------------------------------------------------------------------------
	@Override
	protected String getActualScript() {
		// wrap the script in velocity code that will return true or false given the value of the script
		return "#if(" + super.getActualScript() + ")true#{else}false#end";
	}
}
